/*
 * Exposes at most one new feature through LiveData, loaded from the repository on the IO
 * dispatcher in viewModelScope, so pending work is cancelled when the view model is cleared.
 * Marking a feature seen and recording that the screen was shown run the same way as background
 * jobs, with the caller's Context passed through.
 */
package com.evlerex.EvleRex_Protect.ui.whatsnew

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.log.AppLogger
import repository.WhatsNewRepository
import app.usecase2.WhatsNewUseCase

@HiltViewModel
class WhatsNewViewModel @Inject constructor(
    private val setWhatsNewScreenShownUseCase: WhatsNewUseCase,
    private val whatsNewRepository: WhatsNewRepository,
) : ViewModel() {

    /**
     * Writable backing value kept private, so observers only get the read-only features view.
     */
    private val mutableFeatures = MutableLiveData<NewFeature>()
    val features: LiveData<NewFeature> = mutableFeatures

    /**
     * Loads the new features in the background and posts the first one, if any,
     * unless the repository reports that the check should be skipped.
     */
    fun checkForFeatures(context: Context) {
        if (whatsNewRepository.shouldShowWhatsNew(context)) {
            return
        }

        viewModelScope.launch(Dispatchers.IO) {
            val features = whatsNewRepository.getNewFeatures(context)
            if (features.isNotEmpty()) {
                // postValue is needed because this runs off the main thread; only the first
                // feature is published, and an empty list leaves the previous value untouched.
                mutableFeatures.postValue(features.first())
            }
        }
    }

    fun setFeatureSeen(context: Context, feature: NewFeature) {
        AppLogger.logInfo("WhatsNewViewModel::setFeatureSeen Feature: ${feature.name}")
        viewModelScope.launch(Dispatchers.IO) {
            whatsNewRepository.markFeatureSeen(context, feature)
        }
    }

    /**
     * Records that the "What's New" screen has been shown.
     */
    fun setWhatsNewScreenShown(context: Context) {
        viewModelScope.launch(Dispatchers.IO) {
            setWhatsNewScreenShownUseCase(context)
        }
    }
}
