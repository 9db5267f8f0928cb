/*
 * Delivers each value passed to setValue at most once: setValue raises a pending flag, and the
 * wrapping observer forwards a change only when it clears that flag, so a value replayed to an
 * observer that subscribes again is dropped.
 */
package com.evlerex.EvleRex_Protect.base

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean
import timber.log.Timber

class SingleLiveEvent<T> : MutableLiveData<T>() {

  private val pending = AtomicBoolean(false)

  override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
    if (hasActiveObservers()) {
      Timber.Forest.tag("SingleLiveEvent")
        .w("Multiple observers registered but only one will be notified of changes.")
    }
    // Observe the internal MutableLiveData
    super.observe(owner, Observer {
      // Deliver only values set since the last delivery
      if (pending.compareAndSet(true, false)) {
        observer.onChanged(it)
      }
    })

  }

  override fun setValue(value: T) {
    // The flag is raised before super.setValue because that call notifies active observers
    // immediately, and they check the flag.
    pending.set(true)
    super.setValue(value)
  }

}
