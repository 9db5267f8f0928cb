/*
 * Gives MoreFragment the device ID by collecting GetDeviceIdUseCase's result inside
 * viewModelScope.
 */
package com.evlerex.EvleRex_Protect.ui.more

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evlerex.EvleRex_Protect.domain.usecases.GetDeviceIdUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class MoreViewModel @Inject constructor(
    private val getDeviceIdUseCase: GetDeviceIdUseCase
) : ViewModel() {

    fun getDeviceId(context: Context): String {
        var deviceId: String? = null
        viewModelScope.launch {
            getDeviceIdUseCase(context).collect {
                deviceId = it
            }
        }
        // Returns the value the collector has stored by this point, or an empty string while it is
        // still null.
        return deviceId.orEmpty()
    }
}
