package app.di;

import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.internal.GeneratedComponent;

/**
 * One per view model: holds the map of view-model providers keyed by class name.
 */
public abstract class ViewModelComponent implements dagger.hilt.android.components.ViewModelComponent,
    GeneratedComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint {
}
