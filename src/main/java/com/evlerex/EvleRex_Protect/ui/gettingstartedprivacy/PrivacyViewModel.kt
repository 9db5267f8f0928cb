package com.evlerex.EvleRex_Protect.ui.gettingstartedprivacy

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.prefs.TermsPrefs
import app.prefs.WhatsNewPrefs
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * ViewModel for the Privacy screen, handling user preferences through dependency injection.
 *
 * This ViewModel uses Hilt for dependency injection to manage the state of user preferences
 * related to the getting started experience and what's new feature visibility.
 *
 * @param gettingStartedSharedPreferences Injected preferences for the getting started state
 * @param whatsNewSharedPreferences Injected preferences for the What's New state
 */
@HiltViewModel
class PrivacyViewModel @Inject constructor(
    private val gettingStartedSharedPreferences: TermsPrefs,
    private val whatsNewSharedPreferences: WhatsNewPrefs
) : ViewModel() {

    /**
     * Internal mutable live data for save result.
     * Emits true when a save operation succeeds, false when it fails; null until then.
     */
    private val _saveResult = MutableLiveData<Boolean?>(null)

    /**
     * Public live data for observing save operation results.
     * Emits true when a save operation succeeds, false when it fails; null until then.
     */
    val saveResult: LiveData<Boolean?> = _saveResult

    /**
     * Marks the getting started process as complete.
     *
     * @param context The context to use for accessing preferences
     */
    fun markGettingStartedComplete(context: Context) {
        // Any exception from the write becomes a false result instead of reaching the caller.
        try {
            gettingStartedSharedPreferences.markTermsAccepted(context)
            // postValue may be called from any thread; observers receive the value later on the
            // main thread.
            _saveResult.postValue(true)
        } catch (_: Exception) {
            _saveResult.postValue(false)
        }
    }

    /**
     * Marks the What's New process as complete.
     *
     * @param context The context to use for accessing preferences
     */
    fun markWhatsNewSeen(context: Context) {
        try {
            whatsNewSharedPreferences.markWhatsNewSeen(context)
            // Shares saveResult with markGettingStartedComplete, so observers keep whichever
            // result is posted last.
            _saveResult.postValue(true)
        } catch (_: Exception) {
            _saveResult.postValue(false)
        }
    }
}
