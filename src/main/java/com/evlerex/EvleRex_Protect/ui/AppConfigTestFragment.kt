/*
 * Shows a diagnostic screen with four text fields: the package name, the organization and system
 * IDs from an AppConfigLoader, and whether the app has managed-configuration scope. The loader is
 * built once in onCreate and the binding is inflated in onCreateView. onResume reloads the config
 * before refreshing the fields, so values that changed while the screen was in the background
 * appear on return.
 */
package com.evlerex.EvleRex_Protect.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.databinding.FourTextBinding
import app.di.AppConfigLoader
import app.log.AppLogger
import app.managed.CoreUtils
import app.navigation.logScreenView
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class AppConfigTestFragment : BaseAppConfigTestFragment() {
    private var _binding: FourTextBinding? = null
    /**
     * Returns null until onCreateView inflates the layout, so each field update in refreshDetails
     * is skipped rather than throwing.
     */
    private val binding get() = _binding

    private lateinit var appConfig: AppConfigLoader

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appConfig = AppConfigLoader(this.requireActivity())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FourTextBinding.inflate(inflater, container, false)
        logScreenView(AppConfigTestFragment::class.java.simpleName)
        return binding?.root
    }

    override fun onResume() {
        super.onResume()
        appConfig.load()
        refreshDetails()
    }

    fun refreshDetails() {
        binding?.textOne?.text = requireActivity().packageName
        binding?.textThree?.text = appConfig.organizationId
        binding?.textFour?.text = appConfig.systemId
        // If the scope check throws, the error is logged and textTwo keeps its previous text,
        // while the other three fields are already set.
        try {
            binding?.textTwo?.text = if (!CoreUtils.hasManagedConfigurationScope(requireContext())) {
                AppLogger.logInfo("AppConfigTestFragment: App does NOT have delegate scopes")
                "false"
            } else {
                AppLogger.logInfo("AppConfigTestFragment App HAVE delegated scope ")
                "true"
            }
        } catch (e: Exception) {
            AppLogger.logErrorWithThrowable(e, "AppConfigTestFragment: Error getting delegated scopes")
        }
    }
}
