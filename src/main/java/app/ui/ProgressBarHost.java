/*
 * Hilt base for the activity. It lazily builds one ActivityComponentManager, ties Hilt's
 * saved-state holder to the activity's lifecycle and wraps the default view-model factory.
 * onCreate attaches the holder after super.onCreate, and onDestroy clears it. Subclasses implement
 * the progress, alert and notification-permission operations. The create…Callback methods wrap
 * those calls in Function0 values that do nothing until invoked, so Kotlin callers can hold them
 * and fire them later.
 */
package app.ui;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Base of the main activity: holds its activity component manager and Hilt's view-model factory,
 * and the progress bar and alert services that the fragments reach through their activity.
 */
public abstract class ProgressBarHost extends AppCompatActivity implements GeneratedComponentManagerHolder {
  /**
   * Stays null when the application is not a GeneratedComponentManager, which is why onDestroy
   * checks it.
   */
  private SavedStateHandleHolder savedStateHandleHolder;

  /**
   * volatile, so the unlocked read in componentManager sees a fully built manager.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  protected ProgressBarHost() {}

  /**
   * Injects the activity's members; the subclass's Hilt base overrides it.
   */
  protected void inject() {}

  private void initSavedStateHandleHolder() {
    if (getApplication() instanceof GeneratedComponentManager) {
      savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
      // Default creation extras are handed to the holder only while it reports itself invalid; a
      // valid holder is left as it is.
      if (savedStateHandleHolder.isInvalid()) {
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  @CallSuper
  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Called only after super.onCreate, so the component manager is first requested once the
    // activity exists.
    initSavedStateHandleHolder();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }

  @Override
  public final ActivityComponentManager componentManager() {
    // Double-checked locking: the first caller builds the manager under componentManagerLock, and
    // later callers return it without taking the lock.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Called at most once per activity, under the lock. A subclass may override it to supply another
   * manager.
   */
  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @NonNull
  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt's factory wraps the default one, so @HiltViewModel classes get their dependencies and
    // other view models fall back to the default.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  public abstract void showProgressBar(View contextView);

  public abstract void hideProgressBar(View contextView);

  public abstract Function0<Unit> showAlert(View contextView, AlertConfig alertConfig);

  public abstract Function0<Unit> hideAlert(View contextView);

  public abstract Function0<Unit> checkNotificationPermission(View contextView, boolean isFromMainActivity);

  /**
   * A callback that shows the progress bar, or hides it when hide is true.
   */
  public Function0<Unit> createProgressCallback(View contextView, boolean hide) {
    // The flag is captured now and the call happens on invoke. Example: createProgressCallback(v,
    // true).invoke() calls hideProgressBar(v) and nothing else.
    return () -> {
      if (hide) {
        hideProgressBar(contextView);
      } else {
        showProgressBar(contextView);
      }
      // A Function0<Unit> written in Java has to return Unit.INSTANCE.
      return Unit.INSTANCE;
    };
  }

  /**
   * A callback that dismisses the alert shown over the given view.
   */
  public Function0<Unit> createDismissCallback(View contextView) {
    return () -> {
      // The Function0 that hideAlert returns is discarded, not invoked.
      hideAlert(contextView);
      return Unit.INSTANCE;
    };
  }

  /**
   * A callback that shows the given alert over the given view.
   */
  public Function0<Unit> createAlertCallback(View contextView, AlertConfig alertConfig) {
    return () -> {
      // The Function0 that showAlert returns is not invoked here.
      showAlert(contextView, alertConfig);
      return Unit.INSTANCE;
    };
  }
}
