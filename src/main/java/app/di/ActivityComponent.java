package app.di;

import appcomponent.MainActivityInjector;

import com.evlerex.go.EvlerexGoActivityInjector;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponent;

/**
 * One per activity: injects the activities and gives them and their fragments the view-model
 * factory.
 */
public abstract class ActivityComponent implements dagger.hilt.android.components.ActivityComponent,
    GeneratedComponent, DefaultViewModelFactories.ActivityEntryPoint,
    HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
    FragmentComponentManager.FragmentComponentBuilderEntryPoint,
    ViewComponentManager.ViewComponentBuilderEntryPoint, MainActivityInjector,
    EvlerexGoActivityInjector {
}
