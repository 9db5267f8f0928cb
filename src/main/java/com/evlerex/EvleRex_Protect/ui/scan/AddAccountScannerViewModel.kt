/*
 * Turns a scanned barcode string into a ScannerResult by running CheckAccountTypeUseCase on the IO
 * dispatcher and publishing each emitted value through result. A flag drops new barcodes while one
 * is in flight, so repeated scans of the same code trigger only one check at a time.
 */
package com.evlerex.EvleRex_Protect.ui.scan

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evlerex.EvleRex_Protect.domain.usecases.CheckAccountTypeUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.serialization.ExperimentalSerializationApi
import kotlin.ExperimentalUnsignedTypes

@ExperimentalSerializationApi
@HiltViewModel
@ExperimentalUnsignedTypes
class AddAccountScannerViewModel @Inject constructor(
    private val checkAccountTypeUseCase: CheckAccountTypeUseCase,
) : ViewModel() {

    private val scanningState: LiveData<Boolean>
    private val scanning = MutableLiveData(false)
    val result: LiveData<ScannerResult?>
    private val resultData = MutableLiveData<ScannerResult?>(null)

    private var isHandling = false

    init {
        result = resultData
        scanningState = scanning
    }

    /**
     * Returns without doing anything when a previous barcode is still being handled or when the
     * barcode is null; allowUpdate goes unchanged to the use case.
     */
    fun handleBarcode(barcode: String?, allowUpdate: Boolean = false) {
        if (isHandling) return
        if (barcode == null) return

        isHandling = true

        viewModelScope.launch(Dispatchers.IO) {
            checkAccountTypeUseCase(barcode, allowUpdate).collect { result ->
                resultData.postValue(result)
                // The flag clears as soon as the first result arrives, so the next barcode is
                // accepted from then on.
                isHandling = false
            }
        }
    }

    companion object {
        /**
         * Each constant has mutable accountId and url fields; enum constants are single shared
         * instances, so a value set on one is seen by every holder of that constant.
         */
        enum class ScannerResult(
            var accountId: String?,
            var url: String? = "",
        ) {
            PUSH_FAIL(null),
            PUSH_SUCCESS(""),
            TOTP_FAIL(null),
            TOTP_SUCCESS(""),
            UNKNOWN_QR(null)
        }
    }
}
