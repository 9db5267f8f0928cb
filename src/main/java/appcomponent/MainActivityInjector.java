/*
 * Declares the one inject method a component offers for MainActivity, which fills its members.
 */
package appcomponent;

import com.evlerex.EvleRex_Protect.ui.MainActivity;

/**
 * Implemented by the component that injects {@link MainActivity}; its Hilt base casts the component to it.
 */
public interface MainActivityInjector {
  void inject(MainActivity activity);
}
