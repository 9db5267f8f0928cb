/*
 * Inflates its binding in onCreateView, fills it in onViewCreated and drops it in onDestroyView,
 * so the binding is non-null only between those callbacks. The listener is set from outside the
 * fragment. When no listener is set, a click only closes the dialog.
 */
package app.biometric

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.databinding.BiometricEducationBinding
import com.evlerex.EvleRex_Protect.R

/**
 * Shown before the first approval that asks for user verification: tells what will be asked
 * (biometrics, or the screen lock when the argument "isForBiometric" is false). Its button hands
 * on to the listener and closes the dialog.
 */
class BiometricEducationFragment : DialogFragment() {

    interface UseFingerPrintClickListener {
        fun onUseFingerPrintClick()
    }

    private var binding: BiometricEducationBinding? = null
    private var listener: UseFingerPrintClickListener? = null

    fun setUseFingerPrintClickListener(listener: UseFingerPrintClickListener) {
        this.listener = listener
    }

    /**
     * True only while a dialog exists and is showing. It is false before the dialog is created and
     * after it is gone.
     */
    fun isDialogShowing(): Boolean = dialog?.isShowing == true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = BiometricEducationBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no arguments, or no "isForBiometric" key, the biometric text is chosen.
        val isForBiometric = arguments?.getBoolean("isForBiometric", true) ?: true
        binding?.message?.setText(
            if (isForBiometric) R.string.biometricEducationMessage else R.string.deviceCredentialEducationMessage
        )
        // The listener is called first and the dialog closes after it returns.
        binding?.button?.setOnClickListener {
            listener?.onUseFingerPrintClick()
            dismiss()
        }
    }

    /**
     * Clearing the binding lets the views go while the fragment instance may outlive them.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
