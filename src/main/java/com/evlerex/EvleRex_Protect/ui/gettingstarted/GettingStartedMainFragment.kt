/*
 * Shows the getting-started slides in a ViewPager2, with a TabLayout as the page indicator and
 * buttons that change with the page. The view model supplies the slides, and an adapter made from
 * them is set on the pager. A page-change callback then switches which button is visible, and the
 * Back button and footer text both navigate on to the next destination.
 */
package com.evlerex.EvleRex_Protect.ui.gettingstarted

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.widget.ViewPager2
import app.auth2.Slide
import app.databinding.TabPagerBinding
import app.navigation.logScreenView
import app.navigation.navigateSafely
import app.ui.pager.GettingStartedPagerAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class GettingStartedMainFragment : Fragment() {
    private val viewModel: GettingStartedViewModel by viewModels()
    /**
     * Set in onCreateView and cleared in onDestroyView, so the fragment keeps no views after they
     * are destroyed. Every use goes through a safe call, so later calls do nothing.
     */
    private var binding: TabPagerBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = TabPagerBinding.inflate(inflater, container, false)
        logScreenView(this.javaClass.simpleName)
        setupViews()
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    private fun setupViews() {
        setupClickListeners()
        loadSlides()
    }

    private fun loadSlides() {
        // With no attached context, nothing loads and the pager keeps whatever adapter it already
        // had.
        context?.let {
            setupViewPager(viewModel.getSlides(it))
        }
    }

    private fun setupViewPager(slides: List<Slide>) {
        val adapter = GettingStartedPagerAdapter(slides)
        binding?.pager?.adapter = adapter

        // The callback is what keeps the buttons and footer in step with the page shown.
        binding?.pager?.registerOnPageChangeCallback(object: ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                updateIndicators(position)
            }
        })

        // The adapter has to be set before this, because TabLayoutMediator.attach throws when the
        // pager has no adapter.
        setupTabLayout()
    }

    private fun setupTabLayout() {
        binding?.tabs?.let { tabs ->
            binding?.pager?.let { pager ->
                TabLayoutMediator(tabs, pager) {tab, position ->
                    configureTab(tab, position)
                }.attach()
            }
        }
    }

    /**
     * The empty body leaves the tabs without text. They only mirror the pager position.
     */
    private fun configureTab(tab: TabLayout.Tab, position: Int) {
        // Just using this to set up the connection between TabLayout and ViewPager
    }

    /**
     * Page 0 shows the next button and the footer. Any other page shows the first button instead.
     * With the two slides from the view model, page 1 shows only the first button.
     */
    private fun updateIndicators(position: Int) {
        // Show/hide buttons based on current page
        if (position == 0) {
            binding?.secondButton?.visibility = View.VISIBLE
            binding?.firstButton?.visibility = View.INVISIBLE
            binding?.footerText?.visibility = View.VISIBLE
        } else {
            binding?.secondButton?.visibility = View.INVISIBLE
            binding?.firstButton?.visibility = View.VISIBLE
            binding?.footerText?.visibility = View.INVISIBLE
        }
    }

    private fun setupClickListeners() {
        binding?.secondButton?.setOnClickListener(::onNextButtonClicked)
        binding?.firstButton?.setOnClickListener(::onBackButtonClicked)
        binding?.footerText?.setOnClickListener(::onGetStartedClicked)
    }

    private fun onBackButtonClicked(view: View) {
        // The Back button does not page back. Like the footer, it leaves the flow.
        navigateForward()
    }

    private fun onGetStartedClicked(view: View) {
        navigateForward()
    }

    private fun onNextButtonClicked(view: View) {
        goToNextSlide()
    }

    private fun goToNextSlide() {
        // Jumps straight to index 1, the second slide, whatever page is current.
        binding?.pager?.currentItem = 1
    }

    private fun navigateForward() {
        findNavController().navigateSafely(GettingStartedDirections.actionToNextDestination())
    }
}
