/*
 * Declares the one inject method a component offers for PendingLoginRequestFragment, which fills
 * that fragment's injected members.
 */
package authcomponent;

import com.evlerex.EvleRex_Protect.ui.authentication.PendingLoginRequestFragment;

/**
 * Implemented by the component that injects {@link PendingLoginRequestFragment}; its Hilt base casts the component to it.
 */
public interface PendingLoginRequestFragmentInjector {
  void inject(PendingLoginRequestFragment fragment);
}
