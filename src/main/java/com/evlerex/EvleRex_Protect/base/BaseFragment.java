/*
 * Makes every screen a Hilt fragment. On the first attach it wraps the host context once and then
 * hands that wrapper out from getContext and through its layout inflater. It also lazily builds
 * one FragmentComponentManager. onConnected and onDisconnected each fan out to three banner hooks
 * that do nothing by default.
 */
package com.evlerex.EvleRex_Protect.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;

/**
 * Base of the app's screens: the Hilt fragment glue (component manager, context wrapper and the
 * Hilt view-model factory, so {@code by viewModels()} builds the @HiltViewModel view models) and the
 * offline banner. The screens have no injected fields, so nothing is injected into them.
 *
 * <p>Connectivity comes from {@link ConnectivityBaseFragment}: when the network is back the banner
 * hooks hide it, when it is lost they show it. A screen overrides the pair it names.
 */
public abstract class BaseFragment extends ConnectivityBaseFragment implements GeneratedComponentManagerHolder {
  /**
   * Created on the first attach and kept for the fragment's life; getContext returns it instead of
   * the raw context.
   */
  private ContextWrapper contextWrapper;

  /**
   * Read from the host context at the same moment the wrapper is made.
   */
  private boolean contextFixDisabled;

  private volatile FragmentComponentManager fragmentComponentManager;

  private final Object componentLock = new Object();

  public BaseFragment() {}

  @Override
  public void onAttach(@NonNull Context context) {
    super.onAttach(context);
    ensureContextWrapper();
  }

  @Override
  public void onAttach(@NonNull Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = contextWrapper;
    // A second attach is allowed only to the same activity. Attaching to another one throws
    // IllegalStateException, because the wrapper would still point at the first activity.
    Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureContextWrapper();
  }

  /**
   * Only the first call builds; later attaches reuse the wrapper and the flag.
   */
  private void ensureContextWrapper() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @NonNull
  @Override
  public final FragmentComponentManager componentManager() {
    // Double-checked locking on componentLock with a volatile field, so at most one manager is
    // built.
    if (fragmentComponentManager == null) {
      synchronized (componentLock) {
        if (fragmentComponentManager == null) {
          fragmentComponentManager = new FragmentComponentManager(this);
        }
      }
    }
    return fragmentComponentManager;
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public Context getContext() {
    // While the fragment is detached, super.getContext() is null and this returns null, unless the
    // context fix is disabled.
    if (super.getContext() == null && !contextFixDisabled) {
      return null;
    }
    ensureContextWrapper();
    return contextWrapper;
  }

  @NonNull
  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @NonNull
  @Override
  public LayoutInflater onGetLayoutInflater(@Nullable Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Views inflated through this inflater see a Hilt-wrapped context, so view-level injection can
    // reach the fragment's component.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, /* fragment = */ this));
  }

  @Override
  public void onConnected() {
    // All three hooks run on every change, so a screen overrides only the pair for its own banner
    // and the rest stay no-ops.
    hideOverlay();
    onPushHidden();
    hideCodeViews();
  }

  @Override
  public void onDisconnected() {
    showOverlay();
    onPushShown();
    showCodeViews();
  }

  /** Offline banner of the accounts list. */
  public void hideOverlay() {}

  public void showOverlay() {}

  /** Offline banner of the account details. */
  public void onPushHidden() {}

  public void onPushShown() {}

  /** Offline banner of the unified account details. */
  public void hideCodeViews() {}

  public void showCodeViews() {}
}
