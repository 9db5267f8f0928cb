package com.evlerex.EvleRex_Protect.base

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean
import timber.log.Timber

/**
 * Delivers each set value once, to one observer only. A new observer gets no replay of an already
 * delivered value.
 */
class SingleLiveEvent : MutableLiveData<Any?>() {

  private val pending = AtomicBoolean(false)

  companion object

  override fun observe(owner: LifecycleOwner, observer: Observer<in Any?>) {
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

  override fun setValue(value: Any?) {
    pending.set(true)
    super.setValue(value)
  }

}
