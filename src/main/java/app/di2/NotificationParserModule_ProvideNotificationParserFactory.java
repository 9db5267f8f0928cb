/*
 * Gets a NotificationParser from ProviderModule, which builds a new one per call; the parser is
 * one of the inputs to AccountRepository's factory.
 */
package app.di2;

import app.notification.parse.NotificationParser;
import dagger.internal.Preconditions;

/**
 * Provides NotificationParser from ProviderModule.provideNotificationParser().
 */
public final class NotificationParserModule_ProvideNotificationParserFactory {
  private NotificationParserModule_ProvideNotificationParserFactory() {}

  public static NotificationParser provideNotificationParser(ProviderModule providerModule) {
    return Preconditions.checkNotNullFromProvides(providerModule.provideNotificationParser());
  }
}
