package app.util2

import com.evlerex.EvleRex_Protect.data.repository.AccountRepository
import com.evlerex.EvleRex_Protect.data.service.NotificationMessagingService

/**
 * Sets NotificationMessagingService's injected members.
 */
object NotificationMessagingServiceMembersInjector {
    @JvmStatic
    fun injectAccountRepository(instance: NotificationMessagingService, accountRepository: AccountRepository) {
        instance.accountRepository = accountRepository
    }
}
