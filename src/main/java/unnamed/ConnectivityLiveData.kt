/*
 * Reports as a LiveData<Boolean> whether the device has a usable default network. When observers
 * appear, onActive posts a one-off check of the active network's transports and then registers a
 * fresh default-network callback whose onAvailable and onLost post true or false. onInactive
 * unregisters the latest callback held in networkConnectionCallback.
 */
package unnamed

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import androidx.lifecycle.LiveData

/*
Listen for system's network connectivity state.
It requires a context to work and registers a default network callback when LiveData goes from inactive to active,
and removes it once it goes to inactive. WiFi, cellular, ethernet and Bluetooth transports count as connected.
 */
class ConnectivityLiveData(private val context: Context) : LiveData<Boolean>() {
    private val connectivityManager: ConnectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    /**
     * This is replaced on every activation and kept after unregistering, so onInactive removes the
     * most recent callback.
     */
    private var networkConnectionCallback: ConnectivityManager.NetworkCallback? = null

    private fun createNetworkCallback(): ConnectivityManager.NetworkCallback {
        networkConnectionCallback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                super.onAvailable(network)
                // postValue is used because ConnectivityManager delivers callbacks off the main
                // thread; observers then receive the value on the main thread.
                postValue(true)
            }

            override fun onLost(network: Network) {
                super.onLost(network)
                postValue(false)
            }
        }

        return networkConnectionCallback!!
    }

    private fun isNetworkConnected(): Boolean {
        val activeNetwork = connectivityManager.activeNetwork ?: return false
        val networkCapabilities =
            connectivityManager.getNetworkCapabilities(activeNetwork) ?: return false

        // A network with none of these four transports counts as disconnected.
        if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) return true
        if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) return true
        if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) return true

        return networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)
    }

    override fun onActive() {
        super.onActive()
        // The check matters when the device is offline: the default-network callback reports when
        // a network becomes available, but sends nothing if there is no network at registration.
        postValue(isNetworkConnected())
        connectivityManager.registerDefaultNetworkCallback(createNetworkCallback())
    }

    override fun onInactive() {
        super.onInactive()
        networkConnectionCallback?.let {
            try {
                // Unregistering a callback that is no longer registered throws, and that exception
                // is swallowed here.
                connectivityManager.unregisterNetworkCallback(it)
            } catch (e: Exception) {
                //No need to continue post processing
            }
        }
    }
}
