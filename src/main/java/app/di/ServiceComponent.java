package app.di;

import app.util2.NotificationServiceInjector;

import com.evlerex.go.service.JCGoServiceInjector;

import dagger.hilt.internal.GeneratedComponent;

/**
 * One per service instance: injects the push service and the Go service.
 */
public abstract class ServiceComponent implements dagger.hilt.android.components.ServiceComponent,
    GeneratedComponent, NotificationServiceInjector, JCGoServiceInjector {
}
