/*
 * Gives the What's new dialog a Hilt-aware context, layout inflater and view-model factory.
 * onAttach builds one context wrapper around the host context. getContext returns that wrapper,
 * and onGetLayoutInflater clones the inflater into a separate wrapper, so lookups and views made
 * through either can reach the fragment's component. The component manager is created lazily, at
 * most once, under a lock. The fragment must stay with one activity, because attaching it to a
 * different one fails the state check.
 */
package com.evlerex.EvleRex_Protect.ui.whatsnew;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;

/**
 * Hilt fragment glue of the What's new dialog: component manager, context wrapper and the Hilt
 * view-model factory. The dialog has no injected fields, so nothing is injected into it.
 */
public abstract class BaseWhatsNewFragment extends DialogFragment implements GeneratedComponentManagerHolder {
  private ContextWrapper contextWrapper;

  /**
   * Read once, when the wrapper is built; when true, getContext keeps returning the wrapper even
   * after the fragment is detached.
   */
  private boolean contextFixDisabled;

  private volatile FragmentComponentManager fragmentComponentManager;

  private final Object componentLock = new Object();

  public BaseWhatsNewFragment() {}

  @Override
  public void onAttach(@NonNull Context context) {
    super.onAttach(context);
    ensureContextWrapper();
  }

  @Override
  public void onAttach(@NonNull Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = contextWrapper;
    // An existing wrapper must belong to this same activity; attaching again to a different
    // activity instance throws IllegalStateException with this message.
    Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureContextWrapper();
  }

  private void ensureContextWrapper() {
    // Only the first call builds the wrapper, so calls from both onAttach overloads and from
    // getContext all share one wrapper.
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @NonNull
  @Override
  public final FragmentComponentManager componentManager() {
    // Double-checked locking on the volatile field: the unlocked read skips the lock once the
    // manager exists, and the second check stops two threads from each creating one.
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
    // When the fragment is detached and the fix is enabled, this returns null as a plain fragment
    // would, instead of the old wrapper.
    if (super.getContext() == null && !contextFixDisabled) {
      return null;
    }
    ensureContextWrapper();
    return contextWrapper;
  }

  @NonNull
  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hands the platform's default factory to Hilt, which returns the factory used for this
    // fragment's view models.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @NonNull
  @Override
  public LayoutInflater onGetLayoutInflater(@Nullable Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, /* fragment = */ this));
  }
}
