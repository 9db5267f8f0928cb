/*
 * Base Application that owns the Hilt component manager and performs field injection into the
 * JcApp subclass. The supplier binds this very instance as the application context module, and
 * generatedComponent() delegates to the manager.
 */
package di;

import android.app.Application;

import androidx.annotation.CallSuper;

import app.di.AppComponent;
import app.di.DaggerAppComponent;

import com.evlerex.EvleRex_Protect.JcApp;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base of {@link com.evlerex.EvleRex_Protect.JcApp}. Holds the application component manager,
 * which builds DaggerAppComponent on first use, and injects the application once in onCreate().
 */
public abstract class BaseApp extends Application implements GeneratedComponentManagerHolder {
  private boolean injected = false;

  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      return DaggerAppComponent.builder()
          .applicationContextModule(new ApplicationContextModule(BaseApp.this))
          .build();
    }
  });

  protected BaseApp() {}

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @CallSuper
  @Override
  public void onCreate() {
    // Injection runs before Application.onCreate, so subclass code placed after its own
    // super.onCreate() call already sees the injected fields.
    hiltInternalInject();
    super.onCreate();
  }

  protected void hiltInternalInject() {
    // The flag turns repeat calls into no-ops. Because the cast is unchecked, a subclass that is
    // not a JcApp fails with ClassCastException at the inject call.
    if (!injected) {
      injected = true;
      ((AppComponent) generatedComponent()).injectJcApp(UnsafeCasts.<JcApp>unsafeCast(this));
    }
  }
}
