/*
 * Turns a DeleteApi into DeleteAccountService through ServiceModule. The DeleteApi comes from
 * DeleteApiModule's factory, which needs Retrofit, so the network stack must exist first. The
 * service feeds AccountRepository.
 */
package app.di2;

import app.api.delete.DeleteApi;
import com.evlerex.EvleRex_Protect.data.service.remote.deleteaccount.DeleteAccountService;
import dagger.internal.Preconditions;

/**
 * Provides DeleteAccountService from ServiceModule.provideDeleteAccountService().
 */
public final class DeleteAccountServiceModule_ProvideDeleteAccountServiceFactory {
  private DeleteAccountServiceModule_ProvideDeleteAccountServiceFactory() {}

  public static DeleteAccountService provideDeleteAccountService(ServiceModule serviceModule, DeleteApi deleteApi) {
    return Preconditions.checkNotNullFromProvides(serviceModule.provideDeleteAccountService(deleteApi));
  }
}
