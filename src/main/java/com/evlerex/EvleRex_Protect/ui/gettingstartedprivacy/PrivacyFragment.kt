package com.evlerex.EvleRex_Protect.ui.gettingstartedprivacy

import com.evlerex.EvleRex_Protect.base.BaseFragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import databinding.FragmentPrivacyBinding
import res.AppStrings
import app.di.ManualAddNavGraph
import app.navigation.logScreenView
import app.navigation.navigateSafely
import app.navigation.openUrl
import app.util.setClickableLinks
import com.evlerex.EvleRex_Protect.ui.MainActivity
import dagger.hilt.android.AndroidEntryPoint

/**
 * Fragment displayed during the first-run flow to acknowledge the legal documents and accept
 * the app's privacy policy.
 */
@AndroidEntryPoint
class PrivacyFragment : BaseFragment() {

    /**
     * Nulled in onDestroyView because the fragment outlives its view; every access goes through
     * null-safe calls, so late calls do nothing.
     */
    private var binding: FragmentPrivacyBinding? = null
    private val viewModel: PrivacyViewModel by viewModels()

    /**
     * Called when the fragment's view is created.
     * Inflates the layout, logs the screen view and starts observing the save result.
     *
     * @param inflater The LayoutInflater object to inflate views in the fragment.
     * @param container The parent view that this fragment's UI should be attached to.
     * @param savedInstanceState If non-null, this fragment is being re-constructed from a previous state.
     * @return The View for the fragment's UI.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentPrivacyBinding.inflate(inflater, container, false)

        logScreenView(PrivacyFragment::class.java.simpleName)

        // Observing with viewLifecycleOwner ties the observer to this view, so it is removed when
        // the view is destroyed and not stacked when it is recreated.
        observeSaveSuccess()

        return binding?.root
    }

    private fun observeSaveSuccess() {
        viewModel.saveResult.observe(viewLifecycleOwner) { success ->
            if (success == true) {
                navigateToNext()
            }
        }
    }

    /**
     * Called when the fragment's view hierarchy is being removed.
     * Releases the binding.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Called immediately after the fragment's view hierarchy is created.
     * Initializes UI components and their listeners.
     *
     * @param view The fragment's root view.
     * @param savedInstanceState If non-null, this fragment is being re-constructed from a previous state.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    private fun setupViews() {
        setupAcceptButton()
        setupLinks()
    }

    private fun setupAcceptButton() {
        binding?.acceptButton?.setOnClickListener {
            savePreferences()
        }
    }

    private fun setupLinks() {
        binding?.legalText?.let { textView ->
            setClickableLinks(
                textView,
                getString(AppStrings.legalLinkText) to View.OnClickListener { openLegalPage(it) },
                getString(AppStrings.privacyLinkText) to View.OnClickListener { openPrivacyPage(it) },
            )
        }
    }

    private fun openLegalPage(view: View) {
        openUrl("https://vendor.example/legal")
    }

    private fun openPrivacyPage(view: View) {
        openUrl("https://vendor.example/privacy")
    }

    private fun savePreferences() {
        // Preferences are saved only when hosted by MainActivity with a context attached;
        // otherwise no result is posted and nothing navigates.
        if (activity is MainActivity) {
            getContext()?.let { ctx ->
                viewModel.markGettingStartedComplete(ctx)
                // Each call posts to saveResult, and back-to-back posts can be merged, so the
                // observer may see only the last result.
                viewModel.markWhatsNewSeen(ctx)
            }
        }
    }

    private fun navigateToNext() {
        findNavController().navigateSafely(PrivacyFragmentDirections.toNextScreen())
        // After navigating away, this screen is no longer the graph's start destination.
        findNavController().graph.setStartDestination(ManualAddNavGraph.nextStartDestination)
    }
}
