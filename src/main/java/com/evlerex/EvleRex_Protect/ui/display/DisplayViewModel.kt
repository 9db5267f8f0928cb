/*
 * Keeps three settings for a display screen: a flag named Durt, diagnostic-data sharing and the
 * night mode. Each getter blocks the caller until its use-case flow completes, keeps the last
 * emitted value and falls back to a default. Each setter sends its arguments to a use case inside
 * a coroutine in viewModelScope, so it returns before the write finishes. Setting the display mode
 * then restarts MainActivity.
 */
package com.evlerex.EvleRex_Protect.ui.display

import android.content.Context
import android.content.Intent

import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.di.AnimationResIds
import app.usecase.SetDurtEnabledUseCase
import app.usecase2.SetDisplayModeUseCase
import app.usecase2.UpdatePrivacySettingUseCase

import com.evlerex.EvleRex_Protect.domain.usecases.GetDisplayModeUseCase
import com.evlerex.EvleRex_Protect.domain.usecases.GetShareDiagnosticDataUseCase
import com.evlerex.EvleRex_Protect.ui.MainActivity
import com.evlerex.go.domain.usecases.GetDurtEnabledUseCase

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * Hilt supplies all six use cases; the setters pass their arguments to them packed in an array.
 */
@HiltViewModel
class DisplayViewModel @Inject constructor(
    private val displayModeUseCase: GetDisplayModeUseCase,
    private val setDisplayModeUseCase: SetDisplayModeUseCase,
    private val shareDiagnosticDataUseCase: GetShareDiagnosticDataUseCase,
    private val setShareDiagnosticDataUseCase: UpdatePrivacySettingUseCase,
    private val setDurtEnabledUseCase: SetDurtEnabledUseCase,
    private val durtEnabledUseCase: GetDurtEnabledUseCase
): ViewModel() {

    // Waits for the stored value, or returns the default if the flow emits none.
    fun getDurtEnabled(): Boolean {
        var enabled: Boolean? = null
        // runBlocking holds the calling thread, and collect returns only when the flow completes.
        // If the flow emits several values, the last one is kept.
        runBlocking {
            durtEnabledUseCase(Any()).collect {
                enabled = it
            }
        }
        // The value stays null only when nothing was emitted, so true is the default.
        return enabled ?: true
    }

    fun setDurtEnabled(enabled: Boolean) {
        // A getter called right after this may still read the old value, because the write runs
        // later on an IO thread.
        viewModelScope.launch(Dispatchers.IO) {
            setDurtEnabledUseCase(arrayOf(enabled))
        }
    }

    fun getShareDiagnosticData(context: Context): Boolean {
        var enabled: Boolean? = null
        runBlocking {
            // The read takes the Context, and the result is found the same way as in
            // getDurtEnabled.
            shareDiagnosticDataUseCase(context).collect {
                enabled = it
            }
        }
        return enabled ?: true
    }

    fun setShareDiagnosticData(context: Context, enabled: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            // The array order here is the context first, then the flag.
            setShareDiagnosticDataUseCase(arrayOf(context, enabled))
        }
    }

    fun getDisplayMode(context: Context): Int {
        var mode: Int? = null
        runBlocking {
            displayModeUseCase.invoke(context).collect {
                mode = it
            }
        }
        // Mode 1 is returned when the flow emits no value.
        return mode ?: AppCompatDelegate.MODE_NIGHT_NO
    }

    fun setDisplayMode(activity: MainActivity, mode: Int) {
        // Main is required because the use case and startActivity use the activity; returnToDisplay
        // runs only after the use case returns.
        viewModelScope.launch(Dispatchers.Main) {
            setDisplayModeUseCase(arrayOf(activity, mode))
            returnToDisplay(activity)
        }
    }

    fun returnToDisplay(activity: MainActivity) {
        val goThere = Intent(activity, MainActivity::class.java)
        goThere.putExtra("shouldGoBackToDisplay", true)
        activity.startActivity(goThere)
        // This call must follow startActivity to replace the default transition with these
        // animations.
        activity.overridePendingTransition(AnimationResIds.enterAnim, AnimationResIds.exitAnim)
    }

}
