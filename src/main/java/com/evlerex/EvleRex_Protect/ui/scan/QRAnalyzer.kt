/*
 * Passes camera frames from CameraX to an ML Kit barcode scanner that accepts every format, and
 * hands the first barcode found to a handler set through setHandler. Each frame is wrapped with
 * its rotation so detection matches the frame's orientation. The scanner's success, complete and
 * failure listeners close the frame once processing ends.
 */
package com.evlerex.EvleRex_Protect.ui.scan

import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy

import com.google.android.gms.tasks.Task
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage

/**
 * Barcode analyzer that delegates the first scanned barcode to the provided handler.
 */
class QRAnalyzer : ImageAnalysis.Analyzer {
    /**
     * Stays null until setHandler is called, so barcodes found before then are dropped.
     */
    private var handler: ((Barcode) -> Unit)? = null

    /**
     * One scanner client serves every frame this analyzer is given; it is made at the first frame.
     */
    private val barcodeScanner by lazy {
        BarcodeScanning.getClient(
            BarcodeScannerOptions.Builder()
                .setBarcodeFormats(Barcode.FORMAT_ALL_FORMATS)
                .build()
        )
    }

    override fun analyze(image: ImageProxy) {
        val mediaImage = image.image ?: return
        val inputImage = InputImage.fromMediaImage(mediaImage, image.imageInfo.rotationDegrees)

        fun dispatchBarcodes(barcodes: List<Barcode>) {
            // Only the first barcode is forwarded; an empty list forwards nothing but still closes
            // the frame.
            barcodes.firstOrNull()?.let { barcode ->
                handler?.invoke(barcode)
            }
            image.close()
        }

        fun closeImageOnComplete(task: Task<List<Barcode>>) {
            image.close()
        }

        fun closeImageOnFailure(exception: Exception) {
            image.close()
        }

        barcodeScanner.process(inputImage)
            .addOnSuccessListener(::dispatchBarcodes)
            .addOnCompleteListener(::closeImageOnComplete)
            .addOnFailureListener(::closeImageOnFailure)
    }

    fun setHandler(handler: (Barcode) -> Unit) {
        this.handler = handler
    }
}
