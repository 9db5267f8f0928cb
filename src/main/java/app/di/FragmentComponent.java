/*
 * Declares the fragment-level Hilt component as an abstract class: a concrete subclass supplies
 * one members-injection method per fragment class, and each method sets that fragment's injected
 * fields in place. The class also acts as the fragment entry point for Hilt's default view-model
 * factories and for building view components tied to a fragment. Four injector interfaces are met
 * by final inject(X) overloads that only forward to the matching abstract injectXxxFragment
 * method, so callers typed by those interfaces reach the same subclass code.
 */
package app.di;

import app.biometric.BiometricEducationFragment;

import appcomponent.AppConfigFragmentInjector;
import authcomponent.LoginRequestFragmentInjector;
import authcomponent.PendingLoginRequestFragmentInjector;
import displaycomponent.DisplayFragmentInjector;

import com.evlerex.EvleRex_Protect.ui.AppConfigTestFragment;
import com.evlerex.EvleRex_Protect.ui.accountdetails.AccountDetailsFragment;
import com.evlerex.EvleRex_Protect.ui.accounts.AccountsListFragment;
import com.evlerex.EvleRex_Protect.ui.authentication.LoginRequestFragment;
import com.evlerex.EvleRex_Protect.ui.authentication.PendingLoginRequestFragment;
import com.evlerex.EvleRex_Protect.ui.display.DisplayFragment;
import com.evlerex.EvleRex_Protect.ui.editname.EditNameFragment;
import com.evlerex.EvleRex_Protect.ui.gettingstarted.GettingStartedMainFragment;
import com.evlerex.EvleRex_Protect.ui.gettingstartedprivacy.PrivacyFragment;
import com.evlerex.EvleRex_Protect.ui.manual.AddAccountManualFragment;
import com.evlerex.EvleRex_Protect.ui.more.MoreFragment;
import com.evlerex.EvleRex_Protect.ui.scan.AddAccountScannerFragment;
import com.evlerex.EvleRex_Protect.ui.scan.EnrollmentSuccessFragment;
import com.evlerex.EvleRex_Protect.ui.scan.PendingEnrollmentFragment;
import com.evlerex.EvleRex_Protect.ui.unifiedaccountdetails.UnifiedAccountDetailsFragment;
import com.evlerex.EvleRex_Protect.ui.whatsnew.WhatsNewFragment;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponent;

/**
 * One per fragment. The fragment bases reach their inject method through the injector interfaces,
 * whose inject(X) calls lead to the injectXxxFragment methods.
 */
public abstract class FragmentComponent implements dagger.hilt.android.components.FragmentComponent,
    GeneratedComponent, DefaultViewModelFactories.FragmentEntryPoint,
    ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint, AppConfigFragmentInjector,
    DisplayFragmentInjector, LoginRequestFragmentInjector, PendingLoginRequestFragmentInjector {
  /**
   * Each abstract inject method takes a live fragment and returns nothing; its whole effect is on
   * that fragment's fields, so it has to run before the fragment reads any injected member. The
   * class adds no null check on the argument.
   */
  public abstract void injectAccountDetailsFragment(AccountDetailsFragment fragment);

  public abstract void injectAccountsListFragment(AccountsListFragment fragment);

  public abstract void injectAddAccountManualFragment(AddAccountManualFragment fragment);

  public abstract void injectAddAccountScannerFragment(AddAccountScannerFragment fragment);

  public abstract void injectBiometricEducationFragment(BiometricEducationFragment fragment);

  public abstract void injectDisplayFragment(DisplayFragment fragment);

  public abstract void injectEditNameFragment(EditNameFragment fragment);

  public abstract void injectEnrollmentSuccessFragment(EnrollmentSuccessFragment fragment);

  public abstract void injectGettingStartedMainFragment(GettingStartedMainFragment fragment);

  public abstract void injectLoginRequestFragment(LoginRequestFragment fragment);

  public abstract void injectMoreFragment(MoreFragment fragment);

  public abstract void injectPendingEnrollmentFragment(PendingEnrollmentFragment fragment);

  public abstract void injectPendingLoginRequestFragment(PendingLoginRequestFragment fragment);

  public abstract void injectPrivacyFragment(PrivacyFragment fragment);

  public abstract void injectUnifiedAccountDetailsFragment(UnifiedAccountDetailsFragment fragment);

  public abstract void injectWhatsNewFragment(WhatsNewFragment fragment);

  public abstract void injectAppConfigTestFragment(AppConfigTestFragment fragment);

  /**
   * Because these four overloads are final, they cannot be overridden, so the interface path
   * always ends in the same abstract method as a direct call. Only AppConfigTestFragment,
   * DisplayFragment, LoginRequestFragment and PendingLoginRequestFragment have such a bridge; the
   * other injectXxx methods have no overload in this class.
   */
  @Override
  public final void inject(AppConfigTestFragment fragment) {
    injectAppConfigTestFragment(fragment);
  }

  @Override
  public final void inject(DisplayFragment fragment) {
    injectDisplayFragment(fragment);
  }

  @Override
  public final void inject(LoginRequestFragment fragment) {
    injectLoginRequestFragment(fragment);
  }

  @Override
  public final void inject(PendingLoginRequestFragment fragment) {
    injectPendingLoginRequestFragment(fragment);
  }
}
