/*
 * Declares the one inject method a component offers for AppConfigTestFragment, which fills its
 * injected members.
 */
package appcomponent;

import com.evlerex.EvleRex_Protect.ui.AppConfigTestFragment;

/**
 * Implemented by the component that injects {@link AppConfigTestFragment}; its Hilt base casts the component to it.
 */
public interface AppConfigFragmentInjector {
  void inject(AppConfigTestFragment fragment);
}
