/*
 * Shows a full-screen What's New dialog with one feature from WhatsNewViewModel. onViewCreated
 * registers the features observer and then asks the ViewModel to check for features. Each emission
 * replaces the title, description and image. The dismiss button marks the screen and the shown
 * feature as seen, then either finishes the host activity or dismisses the dialog, depending on
 * the flag given to newInstance. The binding exists only between onCreateView and onDestroyView,
 * so every access uses safe calls.
 */
package com.evlerex.EvleRex_Protect.ui.whatsnew

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import app.databinding.FragmentWhatsNewBinding
import resources.ResourceStyles
import app.log.AppLogger
import app.navigation.logScreenView
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class WhatsNewFragment() : BaseWhatsNewFragment() {

    private var binding: FragmentWhatsNewBinding? = null
    private val viewModel: WhatsNewViewModel by viewModels()
    /**
     * Stays false when the no-argument constructor is used; only the secondary constructor sets
     * it.
     */
    private var shouldFinishActivity: Boolean = false

    constructor(shouldFinishActivity: Boolean) : this() {
        this.shouldFinishActivity = shouldFinishActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        logScreenView(WhatsNewFragment::class.java.simpleName)

        // setStyle takes effect only when called before the dialog is created, which is why it is
        // called in onCreate.
        setStyle(STYLE_NORMAL, ResourceStyles.AppTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentWhatsNewBinding.inflate(inflater, container, false)

        AppLogger.logInfo("What's New: User Entered the What's New Screen")

        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Clearing the binding stops the fragment from holding on to a destroyed view hierarchy.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupObservers()
        setupViews()

        // Runs after the observer is registered; its result reaches showFeature through features.
        viewModel.checkForFeatures(requireContext())
    }

    private fun setupClickListeners() {
        binding?.dismissButton?.setOnClickListener {
            dismissWhatsNew()
        }
    }

    private fun setupObservers() {
        viewModel.features.observe(viewLifecycleOwner) { feature ->
            showFeature(feature)
        }
    }

    private fun setupViews() {
        setupClickListeners()
    }

    /**
     * The feature supplies string and drawable resource ids through titleRes, descriptionRes and
     * iconRes.
     */
    private fun showFeature(feature: NewFeature) {
        AppLogger.logInfo("WhatsNewFragment::showFeature Showing " + feature.name)

        binding?.title?.text = getString(feature.titleRes())
        binding?.description?.text = getString(feature.descriptionRes())
        binding?.image?.setImageDrawable(ContextCompat.getDrawable(requireContext(), feature.iconRes()))
    }

    private fun dismissWhatsNew() {
        AppLogger.logInfo("What's New: User have sen the What's New Screen")

        viewModel.setWhatsNewScreenShown(requireContext())

        // Only the feature currently shown is marked as seen. If nothing has been emitted yet,
        // only the screen-shown flag is saved.
        viewModel.features.value?.let { feature ->
            viewModel.setFeatureSeen(requireContext(), feature)
        }

        // Finish the host activity when requested; otherwise just dismiss the dialog.
        if (shouldFinishActivity) {
            activity?.finish()
        } else {
            // dismissAllowingStateLoss does not throw if the fragment's state has already been
            // saved, unlike dismiss.
            dismissAllowingStateLoss()
        }
    }

    companion object {
        fun newInstance(shouldFinishActivity: Boolean): WhatsNewFragment =
            WhatsNewFragment(shouldFinishActivity)
    }
}
