/*
 * Declares the one inject method a component offers for LoginRequestFragment, which fills its
 * injected members.
 */
package authcomponent;

import com.evlerex.EvleRex_Protect.ui.authentication.LoginRequestFragment;

/**
 * Implemented by the component that injects {@link LoginRequestFragment}; its Hilt base casts the component to it.
 */
public interface LoginRequestFragmentInjector {
  void inject(LoginRequestFragment fragment);
}
