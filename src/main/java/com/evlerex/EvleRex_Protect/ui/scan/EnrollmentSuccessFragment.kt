/*
 * Shows the end-of-enrollment card and returns to the home destination when its action button is
 * tapped. A host activity that implements AccountNavigation is told through onDone before that
 * navigation. The reference is taken in onAttach and cleared in onDetach. A back-press callback
 * that routes home is registered, but it starts disabled.
 */
package com.evlerex.EvleRex_Protect.ui.scan

import com.evlerex.EvleRex_Protect.base.BaseFragment
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.navigation.fragment.findNavController
import app.databinding.AnimationCardBinding
import app.navigation.logScreenView
import app.navigation.navigateSafely
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class EnrollmentSuccessFragment : BaseFragment() {
    private var binding: AnimationCardBinding? = null
    /**
     * Stays null when the host context does not implement AccountNavigation; in that case onDone
     * is skipped and only the navigation runs.
     */
    private var navigation: AccountNavigation? = null

    interface AccountNavigation {
        fun onDone()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is AccountNavigation) {
            navigation = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logScreenView(EnrollmentSuccessFragment::class.java.simpleName)
        // The enabled argument is false, so this callback does not intercept back presses. Because
        // it is bound to this fragment as lifecycle owner, it is removed along with the fragment.
        requireActivity().onBackPressedDispatcher.addCallback(this, false) {
            findNavController().navigateSafely(
                ScanDirections.actionToHome()
            )
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        binding = AnimationCardBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupActionButton()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the binding is dropped here. It stays null until
        // the next onCreateView.
        binding = null
    }

    override fun onDetach() {
        // Dropping the host reference here stops the fragment from keeping the activity after
        // detach.
        navigation = null
        super.onDetach()
    }

    private fun setupActionButton() {
        // The function reference passes the clicked view to onActionClicked. The safe call skips
        // setup when no binding exists.
        binding?.actionButton?.setOnClickListener(::onActionClicked)
    }

    private fun onActionClicked(v: View) {
        // The host is notified first, and then the nav controller moves to home through
        // navigateSafely.
        navigation?.onDone()
        findNavController().navigateSafely(ScanDirections.actionToHome())
    }

}
