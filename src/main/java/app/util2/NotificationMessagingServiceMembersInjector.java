/*
 * Assigns the AccountRepository straight to the service's field, so the field is set only when
 * this method is called.
 */
package app.util2;

import com.evlerex.EvleRex_Protect.data.repository.AccountRepository;
import com.evlerex.EvleRex_Protect.data.service.NotificationMessagingService;

/**
 * Sets NotificationMessagingService's injected field.
 */
public final class NotificationMessagingServiceMembersInjector {
  private NotificationMessagingServiceMembersInjector() {}

  public static void injectAccountRepository(NotificationMessagingService instance, AccountRepository accountRepository) {
    instance.accountRepository = accountRepository;
  }
}
