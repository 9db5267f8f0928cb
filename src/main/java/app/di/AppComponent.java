/*
 * Declares the Hilt application-level component. It combines the entry points the Hilt runtime
 * reaches through the application with a members-injection method for JcApp.
 */
package app.di;

import com.evlerex.EvleRex_Protect.JcApp;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

/**
 * The application component: the entry points the Hilt runtime looks up on the application, and
 * the injection of {@link JcApp}.
 */
public abstract class AppComponent implements SingletonComponent, GeneratedComponent,
    FragmentGetContextFix.FragmentGetContextFixEntryPoint,
    HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
    ServiceComponentManager.ServiceComponentBuilderEntryPoint {
  /**
   * Fills the injectable members of the given JcApp instance from this component's bindings.
   */
  public abstract void injectJcApp(JcApp jcApp);
}
