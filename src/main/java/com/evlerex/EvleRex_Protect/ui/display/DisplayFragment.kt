package com.evlerex.EvleRex_Protect.ui.display

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.viewModels
import com.evlerex.EvleRex_Protect.ui.MainActivity
import dagger.hilt.android.AndroidEntryPoint
import app.databinding.SettingsRowBinding
import app.navigation.logScreenView
import app.di.AnimationResIds

@AndroidEntryPoint
class DisplayFragment : BaseDisplayFragment() {
    private var binding: SettingsRowBinding? = null
    private val viewModel by viewModels<DisplayViewModel>()
    private var shouldShowRipple = false

    /**
     * Sets both switches from the saved settings
     */
    private fun setupToggles() {
        // Does nothing once the view is destroyed and binding is null.
        binding?.also { b ->
            b.toggle2.isChecked = viewModel.getShareDiagnosticData(requireContext())

            b.toggle.isChecked = viewModel.getDurtEnabled()
        }
    }

    companion object {
        /**
         * Hides all images on the display fragment
         */
        private fun DisplayFragment.hideImages() {
            binding?.also { b ->
                b.icon.visibility = View.GONE
                b.image.visibility = View.GONE
                b.image2.visibility = View.GONE
            }
        }



        /**
         * Sets up listeners, restores the saved state and handles the arguments
         */
        private fun DisplayFragment.initViews() {
            // Toggles are set from saved values before their listeners are bound, so restoring a
            // state does not write it straight back through the view model.
            bindClickListeners()
            displayCorrectIndicator()
            setupToggles()
            bindSwitchListeners()
            // Runs last so the ripple plays on a fully set-up view.
            handleArguments()
        }


        private fun DisplayFragment.playRippleAnimation() {
            val animationId = AnimationResIds.durtSettingsAnimation
            val shake: Animation = AnimationUtils.loadAnimation(
                requireContext(),
                animationId
            )
            binding?.apply {
                label2.startAnimation(shake)
                toggle.startAnimation(shake)
            }
        }
        /**
         * Handles click events for the light mode indicator.
         * Hides all images, shows the light mode indicator, and sets it as the selected display mode.
         */
        private fun DisplayFragment.onLightModeClicked() {
            // Clearing all three first keeps only one indicator visible at a time.
            hideImages()
            binding?.image?.visibility = View.VISIBLE
            // The host activity must be a MainActivity, or this cast throws.
            viewModel.setDisplayMode(this.activity as MainActivity, AppCompatDelegate.MODE_NIGHT_NO)
        }

        /**
         * Handles click events for the dark mode indicator.
         * Hides all images, shows the dark mode indicator, and sets it as the selected display mode.
         */
        private fun DisplayFragment.onDarkModeClicked() {
            hideImages()
            binding?.icon?.visibility = View.VISIBLE
            viewModel.setDisplayMode(this.activity as MainActivity, AppCompatDelegate.MODE_NIGHT_YES)
        }

        /**
         * Handles click events for the system mode indicator.
         * Hides all images, shows the system mode indicator, and sets it as the selected display mode.
         */
        private fun DisplayFragment.onSystemModeClicked() {
            hideImages()
            binding?.image2?.visibility = View.VISIBLE
            viewModel.setDisplayMode(this.activity as MainActivity, 3)
        }

        private fun DisplayFragment.handleArguments() {
            arguments?.also { args ->
                shouldShowRipple = args.getBoolean("showRipple", false)
            }
            // The flag is removed once read, so a recreated view (for example on returning from
            // the back stack) does not replay the ripple.
            arguments?.remove("showRipple")
            if (shouldShowRipple){
                playRippleAnimation()
            }
        }
        /**
         * Sets up click listeners for the light, dark and system mode indicators.
         * These listeners handle the user's selection of the display mode.
         */
        private fun DisplayFragment.bindClickListeners() {
            binding?.title?.setOnClickListener {
                onLightModeClicked()
            }
            binding?.caption?.setOnClickListener {
                onDarkModeClicked()
            }
            binding?.caption2?.setOnClickListener {
                onSystemModeClicked()
            }
        }

        /**
         * Displays the appropriate indicator (light, dark or system mode) based on the saved display mode.
         */
        private fun DisplayFragment.displayCorrectIndicator() {
            // The mode numbers must match those passed to setDisplayMode: 1 shows image, 2 icon, 3
            // image2. Any other value leaves every indicator as it is.
            when (viewModel.getDisplayMode(requireContext())) {
                AppCompatDelegate.MODE_NIGHT_NO -> binding?.image?.visibility = View.VISIBLE
                AppCompatDelegate.MODE_NIGHT_YES -> binding?.icon?.visibility = View.VISIBLE
                3 -> binding?.image2?.visibility = View.VISIBLE
            }
        }

        private fun DisplayFragment.bindSwitchListeners(){
            binding?.toggle2?.setOnCheckedChangeListener { _, isChecked ->
                viewModel.setShareDiagnosticData(requireContext(), isChecked)
            }
            binding?.toggle?.setOnCheckedChangeListener { _, isChecked ->
                viewModel.setDurtEnabled(isChecked)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = SettingsRowBinding.inflate(inflater, container, false)
        // The class name is used as the logged screen name.
        val screenName = DisplayFragment::class.java.simpleName
        logScreenView(screenName)
        return binding?.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the binding is dropped here. Later helper calls
        // then do nothing.
        binding = null
    }
}
