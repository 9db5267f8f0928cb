/*
 * Injects the main activity's members through Hilt as soon as its context becomes available, using
 * a listener registered in the constructor. The component comes from this activity cast to
 * GeneratedComponentManagerHolder. The injected flag stops any second injection.
 */
package com.evlerex.EvleRex_Protect.ui;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import app.ui.ProgressBarHost;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import appcomponent.MainActivityInjector;

public abstract class BaseMainActivity extends ProgressBarHost {
  BaseMainActivity() {
    // Registered during construction so the listener is in place before the context-available
    // callback can fire.
    registerContextListener();
  }

  private void registerContextListener() {
    addOnContextAvailableListener(
        new OnContextAvailableListener() {
          @Override
          public void onContextAvailable(Context context) {
            inject();
          }
        });
  }

  /**
   * Injects the members of {@link com.evlerex.EvleRex_Protect.ui.MainActivity} once, when the
   * activity's context becomes available.
   */
  @Override
  protected void inject() {
    if (!injected) {
      injected = true;
      ((MainActivityInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).inject(
          (MainActivity) UnsafeCasts.<Object>unsafeCast(this));
    }
  }

  private boolean injected = false;

}
