package app.prefs

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * We persist the setting on or off for the 2fa.
 */
class TotpStatePrefs {

    /**
     * Holds false until a load or save posts a value, even though the stored default is on.
     */
    private val mutableState = MutableLiveData(false)

    private val state: LiveData<Boolean> = mutableState

    // Emits the state each time it is loaded or saved.
    fun getState(): LiveData<Boolean> {
        return state
    }

    // load and emit the stored state
    fun loadTotpState(context: Context): Boolean {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).let {
            val totpState = it.getBoolean(TOTP_STATE, true) // default on.
            // postValue delivers on the main thread later, so observers may see the value after
            // this returns. It can be called from background threads.
            mutableState.postValue(totpState)
            return totpState
        }
    }

    fun saveTotpState(context: Context, totpState: Boolean) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().apply {
            putBoolean(TOTP_STATE, totpState)
            commit()
            mutableState.postValue(totpState)
        }
    }

    companion object {
        private const val PREFS_NAME = "ProtectApp"
        private const val TOTP_STATE = "totpState"
    }

}
