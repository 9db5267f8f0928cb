/*
 * Builds the "More" screen: rows that open settings or help in the app, rows that open external
 * support, legal and privacy pages, a version label and a shortened device ID. The view binding
 * exists only between onCreateView and onDestroyView, and every access goes through it with safe
 * calls. onViewCreated wires all click handling first, then fills the version and device ID texts.
 * Proxy views forward their clicks to a paired row or text, so each pair shares a single handler.
 */
package com.evlerex.EvleRex_Protect.ui.more

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import databinding.FragmentMoreBinding
import app.navigation.logScreenView
import app.navigation.navigateSafely
import app.navigation.openUrl
import resources.R
import app.util.copyToClipboardOnPress
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class MoreFragment : com.evlerex.EvleRex_Protect.base.BaseFragment() {

    /**
     * Non-null only while the view exists; the safe calls below do nothing when it is null.
     */
    private var binding: FragmentMoreBinding? = null
    private val viewModel: MoreViewModel by viewModels()


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentMoreBinding.inflate(inflater, container, false)
        logScreenView(this.javaClass.simpleName)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment keeps no views after they are destroyed; the next onCreateView
        // inflates a fresh binding.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        setVersionText()
        setDeviceIdLabel()
    }

    private fun initViews() {
        setupClickListeners()
    }

    /**
     * Sets the app version text.
     */
    private fun setVersionText() {
        // The version string is a fixed literal, so it changes only when this line is edited.
        binding?.appVersionText?.text = "2.3.3 - 6194536"
    }

    /**
     * Sets click handlers on every settings row.
     */
    private fun setupClickListeners() {
        binding?.settingsRow?.setOnClickListener {
            navigateToSettings()
        }
        // Returning true consumes the long press, so a long press on the settings row opens help
        // and not settings.
        binding?.settingsRow?.setOnLongClickListener { handleLongClick() }

        binding?.endUserGuideRow?.setOnClickListener {
            openEndUserGuide()
        }

        binding?.troubleshootingRow?.setOnClickListener {
            openTroubleshootingGuide()
        }

        binding?.appVersionText?.let { copyToClipboardOnPress(it, getString(R.string.appVersionCopied)) }

        binding?.deviceIdText?.let { copyToClipboardOnPress(it, getString(R.string.protectIdCopied)) }

        // Each proxy calls performClick on its paired view, so the paired view's own handler runs
        // and there is no second copy of that logic.
        binding?.deviceIdProxy?.setOnClickListener {
            forwardClickToDeviceId()
        }

        binding?.appVersionProxy?.setOnClickListener {
            forwardClickToAppVersion()
        }

        binding?.legalRow?.setOnClickListener {
            openLegalPage()
        }

        binding?.privacyRow?.setOnClickListener {
            openPrivacyPage()
        }

        binding?.endUserGuideProxy?.setOnClickListener {
            forwardClickToEndUserGuide()
        }

        binding?.troubleshootingProxy?.setOnClickListener {
            forwardClickToTroubleshooting()
        }

        binding?.legalProxy?.setOnClickListener {
            forwardClickToLegal()
        }

        binding?.privacyProxy?.setOnClickListener {
            forwardClickToPrivacy()
        }
    }

    private fun navigateToHelp() {
        val action = MoreNavDirections.helpDirections()
        findNavController().navigateSafely(action)
    }

    private fun navigateToSettings() {
        val action = MoreNavDirections.settingsDirections()
        findNavController().navigateSafely(action)
    }

    private fun openEndUserGuide() {
        // External pages go through openUrl, while settings and help navigate inside the app
        // through MoreNavDirections.
        val url = "https://support.vendor.example/articles/end-user-guide"
        openUrl(url)
    }

    private fun openTroubleshootingGuide() {
        val url = "https://support.vendor.example/articles/troubleshooting-guide"
        openUrl(url)
    }

    private fun handleLongClick(): Boolean {
        navigateToHelp()
        return true
    }

    private fun setDeviceIdLabel() {
        // Read synchronously, so the label shows whatever getDeviceId returns at this moment,
        // which may be an empty string.
        val deviceId = viewModel.getDeviceId(requireContext())
        // IDs of up to eight characters are shown whole. Longer ones are cut to their first eight,
        // so a 12-character ID shows characters 0 to 7.
        if (deviceId.length < 9)
            binding?.deviceIdText?.text = deviceId
        else binding?.deviceIdText?.text = deviceId.substring(0, 8)
    }

    private fun openLegalPage() {
        val url = "https://www.vendor.example/legal"
        openUrl(url)
    }

    private fun openPrivacyPage() {
        val url = "https://www.vendor.example/privacy"
        openUrl(url)
    }

    private fun forwardClickToTroubleshooting() {
        binding?.troubleshootingRow?.performClick()
    }

    private fun forwardClickToEndUserGuide() {
        binding?.endUserGuideRow?.performClick()
    }

    private fun forwardClickToLegal() {
        binding?.legalRow?.performClick()
    }

    private fun forwardClickToPrivacy() {
        binding?.privacyRow?.performClick()
    }

    private fun forwardClickToAppVersion() {
        binding?.appVersionText?.performClick()
    }

    private fun forwardClickToDeviceId() {
        // Runs any click handling that copyToClipboardOnPress attached to deviceIdText.
        binding?.deviceIdText?.performClick()
    }

}
