/*
 * Single-method contract that a component implements to inject fields into a DisplayFragment
 * instance.
 */
package displaycomponent;

import com.evlerex.EvleRex_Protect.ui.display.DisplayFragment;

/**
 * Implemented by the component that injects {@link DisplayFragment}; its Hilt base casts the component to it.
 */
public interface DisplayFragmentInjector {
  void inject(DisplayFragment fragment);
}
