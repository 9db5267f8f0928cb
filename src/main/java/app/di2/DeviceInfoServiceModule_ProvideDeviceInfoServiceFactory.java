/*
 * Wraps DeviceInfoApi into DeviceInfoService via ServiceModule, completing the chain OkHttpClient,
 * Retrofit, DeviceInfoApi, DeviceInfoService; AccountRepository takes the result. A null from the
 * module throws NullPointerException.
 */
package app.di2;

import app.api.update.DeviceInfoApi;
import com.evlerex.EvleRex_Protect.data.service.remote.deviceInfo.DeviceInfoService;
import dagger.internal.Preconditions;

/**
 * Provides DeviceInfoService from ServiceModule.provideDeviceInfoService().
 */
public final class DeviceInfoServiceModule_ProvideDeviceInfoServiceFactory {
  private DeviceInfoServiceModule_ProvideDeviceInfoServiceFactory() {}

  public static DeviceInfoService provideDeviceInfoService(ServiceModule serviceModule, DeviceInfoApi deviceInfoApi) {
    return Preconditions.checkNotNullFromProvides(serviceModule.provideDeviceInfoService(deviceInfoApi));
  }
}
