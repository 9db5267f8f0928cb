/*
 * Builds DeleteApi from Retrofit by calling ServiceModule.provideDeleteAccountApi, whose name
 * differs from this factory's; the result feeds DeleteAccountServiceModule.
 */
package app.di2;

import app.api.delete.DeleteApi;
import dagger.internal.Preconditions;
import retrofit2.Retrofit;

/**
 * Provides DeleteApi from ServiceModule.provideDeleteAccountApi().
 */
public final class DeleteApiModule_ProvideDeleteApiFactory {
  private DeleteApiModule_ProvideDeleteApiFactory() {}

  public static DeleteApi provideDeleteApi(ServiceModule serviceModule, Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(serviceModule.provideDeleteAccountApi(retrofit));
  }
}
