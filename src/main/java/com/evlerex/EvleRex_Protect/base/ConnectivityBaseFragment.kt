/*
 * Lets subclasses react to network changes: onCreate builds a ConnectivityLiveData, observes it
 * with the fragment as owner, and routes each true value to onConnected and each false value to
 * onDisconnected.
 */
package com.evlerex.EvleRex_Protect.base

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import unnamed.ConnectivityLiveData

abstract class ConnectivityBaseFragment : Fragment() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    val context = requireContext()
    val connectivityLiveData = ConnectivityLiveData(context)

    connectivityLiveData.observe(this, Observer { isConnected ->
      if (isConnected) {
        onConnected()
      } else {
        onDisconnected()
      }
    })
  }

  abstract fun onConnected()
  abstract fun onDisconnected()
}
