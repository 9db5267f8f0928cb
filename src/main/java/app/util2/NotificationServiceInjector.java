/*
 * Declares the one inject method a component offers for the messaging service, which fills the
 * service's injected members.
 */
package app.util2;

import com.evlerex.EvleRex_Protect.data.service.NotificationMessagingService;

/**
 * Implemented by the component that injects {@link NotificationMessagingService}; its Hilt base casts the component to it.
 */
public interface NotificationServiceInjector {
  void inject(NotificationMessagingService service);
}
