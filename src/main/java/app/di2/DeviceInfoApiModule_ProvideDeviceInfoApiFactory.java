/*
 * Builds DeviceInfoApi from the given Retrofit through ServiceModule; DeviceInfoServiceModule's
 * factory takes this result as its only dependency besides the module. Null throws.
 */
package app.di2;

import app.api.update.DeviceInfoApi;
import dagger.internal.Preconditions;
import retrofit2.Retrofit;

/**
 * Provides DeviceInfoApi from ServiceModule.provideDeviceInfoApi().
 */
public final class DeviceInfoApiModule_ProvideDeviceInfoApiFactory {
  private DeviceInfoApiModule_ProvideDeviceInfoApiFactory() {}

  public static DeviceInfoApi provideDeviceInfoApi(ServiceModule serviceModule, Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(serviceModule.provideDeviceInfoApi(retrofit));
  }
}
