/*
 * Static setters that store each dependency into a JcApp field; the caller supplies the app
 * instance and the value, and nothing is kept here. Because the writes cross packages, every
 * target field must be public on JcApp. Field names do not follow the parameter types: a
 * ThemeModeManager lands in displayUtils, a DatadogSetup in diagnosticAndUsageDataUtil, and a
 * SecureAppStore in deviceUUIDsharedPreferences.
 */
package app.di;

import androidx.hilt.work.HiltWorkerFactory;

import app.prefs.DiagnosticsPrefs;
import app.prefs.SecureAppStore;
import app.support.DatadogSetup;
import app.support.RemoteConfigPolicy;
import app.theme.ThemeModeManager;

import com.evlerex.EvleRex_Protect.JcApp;

/**
 * Sets JcApp's injected fields, one method per field.
 */
public final class JcApp_MembersInjector {
  private JcApp_MembersInjector() {}

  public static void injectWorkerFactory(JcApp instance, HiltWorkerFactory workerFactory) {
    instance.workerFactory = workerFactory;
  }

  public static void injectThemeModeManager(JcApp instance, ThemeModeManager displayUtils) {
    instance.displayUtils = displayUtils;
  }

  public static void injectDiagnosticsPrefs(JcApp instance, DiagnosticsPrefs prefs) {
    instance.settingsPrivacySharedPreferences = prefs;
  }

  public static void injectDatadogSetup(JcApp instance, DatadogSetup datadogSetup) {
    instance.diagnosticAndUsageDataUtil = datadogSetup;
  }

  public static void injectSecureAppStore(JcApp instance, SecureAppStore secureAppStore) {
    instance.deviceUUIDsharedPreferences = secureAppStore;
  }

  public static void injectRemoteConfigPolicy(JcApp instance, RemoteConfigPolicy remoteConfigPolicy) {
    instance.remoteConfigUtils = remoteConfigPolicy;
  }
}
