/*
 * Shows the user's accounts in a RecyclerView with an empty state, an add button, delete
 * confirmation, long-press reordering and a horizontal swipe that slides a row open. Account lists
 * from the view model's LiveData go through submitAccounts, which toggles the empty views and
 * hands the list to the adapter; code updates only refresh the rows on screen. The adapter is
 * built in onCreate, the binding and observers in onCreateView, and views and touch helpers in
 * onViewCreated, and onDestroyView clears the binding. While a row is dragged the list observers
 * are detached and then set up again when the drag ends, so no new list arrives mid-drag. A delete
 * tap goes through the adapter callback to a confirmation dialog, then to the view model, whose
 * action state drives the progress bar and the result alert.
 */
package com.evlerex.EvleRex_Protect.ui.accounts

import android.graphics.Canvas
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.AlertConfig
import com.evlerex.EvleRex_Protect.base.BaseFragment
import com.evlerex.EvleRex_Protect.domain.model.Account
import com.evlerex.EvleRex_Protect.domain.model.AccountPush
import com.evlerex.EvleRex_Protect.domain.model.AccountTotp
import com.evlerex.EvleRex_Protect.domain.model.AccountUnified
import com.evlerex.EvleRex_Protect.domain.model.DurtAccount
import dagger.hilt.android.AndroidEntryPoint
import app.databinding.RecyclerFabBinding
import app.navigation.createAlertDialog
import app.navigation.getShowAlertCallback
import app.navigation.hideProgressBar
import app.navigation.logScreenView
import app.navigation.navigateSafely
import app.navigation.showProgressBar
import kotlinx.serialization.ExperimentalSerializationApi
import app.log.AppLogger
import resources.AppStrings

@AndroidEntryPoint
@ExperimentalSerializationApi
@ExperimentalUnsignedTypes
class AccountsListFragment : BaseFragment(), AccountListAdapter.DeleteCallBack {

    /**
     * Non-null only between onCreateView and onDestroyView, so every use goes through safe calls.
     */
    private var binding: RecyclerFabBinding? = null

    private val viewModel: AccountsListViewModel by viewModels()

    /**
     * Mirrors the view model's search query and only decides whether an empty result counts as "no
     * accounts" or "no matches".
     */
    private var searchQuery: String = ""

    private lateinit var accountListAdapter: AccountListAdapter

    /**
     * With no accounts and an empty query, the empty-state icon, texts and button show and the
     * list and FAB hide. With no accounts and a query such as "abc", all six views hide. With any
     * accounts, only the list and FAB show.
     */
    private fun updateEmptyViews(accounts: List<Account>) {
        val hasNoAccounts = accounts.isEmpty()
        val shouldShowEmpty = hasNoAccounts && searchQuery.isEmpty()

        val shouldShowList = !hasNoAccounts

        with(binding) {
            this?.let {
                it.icon.isVisible = shouldShowEmpty
                it.actionButton.isVisible = shouldShowEmpty
                it.text2.isVisible = shouldShowEmpty
                it.text1.isVisible = shouldShowEmpty

                it.list.isVisible = shouldShowList
                it.fab.isVisible = shouldShowList
            }
        }
    }

    private fun confirmDelete(account: Account) {
        // Picks the dialog label by account subtype; a unified account uses its push account's
        // name, and any other subtype gets an empty label.
        var accountLabel = when (account) {
            is AccountTotp -> account.issuer
            is AccountPush -> account.accountName
            is DurtAccount -> account.issuer
            is AccountUnified -> account.pushAccount.accountName
            else -> ""
        }

        // A 35-character label keeps its first 29 characters plus "...", giving 32 characters;
        // labels of 30 or fewer stay as they are.
        if (accountLabel.length > 30) {
            accountLabel = accountLabel.substring(0, 29) + "..."
        }

        // Only the positive button has a listener, and it starts the deletion; cancel just closes
        // the dialog.
        createAlertDialog(
            "${getString(AppStrings.delete)} \"$accountLabel\"?",
            getString(if (account is AccountUnified) AppStrings.accountUnifiedDeleteAlert else AppStrings.accountDeleteAlert),
            getString(AppStrings.delete),
            getString(AppStrings.cancel),
            { _, _ ->
                deleteAccount(account)
            },
            null,
        ).show()
    }

    /**
     * Removes this owner's earlier action-state observers before adding a new one, so repeated
     * deletions don't stack observers that each show an alert. IdleState shows the progress bar;
     * Success and Error hide it and show the matching alert.
     */
    private fun deleteAccount(account: Account) {
        viewModel.deleteAccount(account)
        viewModel.getActionStateLiveData().removeObservers(viewLifecycleOwner)
        viewModel.getActionStateLiveData().observe(viewLifecycleOwner) { event ->
            when (event) {
                is AccountsListViewModel.UiState.Success -> {
                    applyLoadingState(false)
                    showDeleteSuccess()
                }

                is AccountsListViewModel.UiState.Error -> {
                    applyLoadingState(false)
                    showDeleteFailure()
                }

                is AccountsListViewModel.UiState.IdleState -> {
                    applyLoadingState(true)
                }
            }
        }
    }

    /**
     * Success and failure both call updateDurtAccount before the alert and differ only in the
     * message.
     */
    private fun showDeleteSuccess() {
        val alertConfig =
            AlertConfig(AppStrings.accountDeleted)
        viewModel.updateDurtAccount()
        // If no alert callback is available, nothing is shown.
        getShowAlertCallback(alertConfig)?.invoke()
    }

    private fun showDeleteFailure() {
        val alertConfig = AlertConfig(AppStrings.accountDeleteFailed)
        viewModel.updateDurtAccount()
        getShowAlertCallback(alertConfig)?.invoke()
    }

    private fun submitAccounts(accounts: List<Account>) {
        // The empty views are decided from the full list before the adapter applies its own
        // filtering.
        updateEmptyViews(accounts)
        accountListAdapter.filterVisible(accounts)
    }

    private fun initAdapter() {
        // The fragment is passed as the adapter's DeleteCallBack, so delete-icon taps in rows
        // arrive at onDelete.
        accountListAdapter = AccountListAdapter(this)
    }

    private fun navigateToAddAccount() {
        val action = AccountsListDirections.actionOnly()
        // Navigate to add account screen
        findNavController().navigateSafely(action)
    }

    /**
     * Hides the empty-state overlay.
     */
    override fun hideOverlay() {
        // Posts the change to the UI thread; if the fragment has no activity, nothing happens.
        activity?.runOnUiThread {
            binding?.emptyState?.root?.visibility = View.GONE
        }
    }

    override fun showOverlay() {
        activity?.runOnUiThread {
            binding?.emptyState?.root?.visibility = View.VISIBLE
        }
    }

    private fun observeQueryString() {
        viewModel.getSearchQueryLiveData().observe(viewLifecycleOwner) { query ->
            searchQuery = query
        }
    }

    /**
     * A boolean from the sync-state LiveData turns code visibility on or off; null values are
     * ignored.
     */
    private fun observeTotpFromSharedPreferences() {
        viewModel.getSyncStateLiveData().observe(viewLifecycleOwner) { isTotpEnabled ->
            isTotpEnabled?.let {
                applyTotpEnabled(it)
            }
        }
    }

    private fun applyLoadingState(isLoading: Boolean) {
        if (isLoading) {
            showProgressBar()
        } else {
            hideProgressBar()
        }
    }

    private fun applyTotpEnabled(enabled: Boolean) {
        accountListAdapter.codeVisible = enabled
        // Rebinds every row so each shows or hides its code under the new setting.
        accountListAdapter.notifyDataSetChanged()
    }

    private fun refreshHolders() {
        // Refreshes only the holders on screen; for example, first 2 and last 5 refresh positions
        // 2 to 5, and only TOTP and unified rows have codes to refresh.
        val firstVisible = (binding?.list?.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        val lastVisible = (binding?.list?.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
        for (i in firstVisible..lastVisible) {
            when (val holder = binding?.list?.findViewHolderForAdapterPosition(i)) {
                is UnifiedAccountViewHolder -> holder.refreshCode()
                is TotpViewHolder -> holder.refreshCode()
            }
        }
    }

    private fun setupDragAndDrop() {
        // Drags are up and down only, and this helper handles no swipes.
        val callback = object : ItemTouchHelper.SimpleCallback(
            ItemTouchHelper.UP or ItemTouchHelper.DOWN, // Enable dragging up and down
            0, // Disable swiping
        ) {
            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder,
            ): Boolean {
                // The adapter returns the reordered list after each single-step move, and every
                // step is sent to the view model.
                val accounts = accountListAdapter.moveItem(
                    viewHolder.adapterPosition,
                    target.adapterPosition,
                )

                viewModel.updateAccounts(accounts)
                return true
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                // Not used
            }

            // Besides allowing long-press drag, this detaches the list observers so the view model
            // can't push a list that would undo the order mid-drag.
            override fun isLongPressDragEnabled(): Boolean {
                viewModel.getAccountsLiveData().removeObservers(viewLifecycleOwner)
                viewModel.getCombinedAccountsLiveData().removeObservers(viewLifecycleOwner)
                viewModel.getConfigurationsLiveData().removeObservers(viewLifecycleOwner)
                viewModel.getTotpAccountsWithCodesLiveData().removeObservers(viewLifecycleOwner)
                return true // Enable long press to drag
            }

            override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
                super.clearView(recyclerView, viewHolder)
                // The drag may end after the view is destroyed, and the observers need
                // viewLifecycleOwner.
                if (view != null) {
                    setupObservers()
                }
            }
        }

        ItemTouchHelper(callback).apply {
            attachToRecyclerView(binding?.list)
        }
    }

    private fun setupSwipeReveal() {
        val swipeCallback = object : ItemTouchHelper.Callback() {
            // DELETE_OFFSET in dp converted to pixels, such as 100 × 2.0 density = 200 px of
            // revealable width.
            private val maxScrollX = (DELETE_OFFSET * requireContext().resources.displayMetrics.density).toInt()
            // These fields live on the single callback and are shared by all rows, so they only
            // describe the row being swiped.
            private var startScrollPosition = 0
            private var scrollAtRelease = 0
            private var dragDistance = 0
            private var isDragStarted = false

            override fun getMovementFlags(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
            ): Int {
                // Only allow horizontal movement
                return makeMovementFlags(0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT)
            }

            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder,
            ): Boolean = true

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            }

            // While the finger is down, the row scrolls to start + (−dX) clamped to 0..maxScrollX.
            // With start 0 and maxScrollX 200, dX −150 gives 150, −300 gives 200, and +50 gives 0,
            // so a closed row can't slide right.
            override fun onChildDraw(
                c: Canvas, // The canvas to render into (optional usage here).
                recyclerView: RecyclerView, // The RecyclerView containing the item being swiped.
                viewHolder: RecyclerView.ViewHolder, // The ViewHolder associated with the item being swiped.
                dX: Float,
                // Horizontal distance the user has swiped (in pixels).
                // Negative for left swipes, positive for right swipes.
                dY: Float, // Vertical distance (not used for horizontal swipes).
                actionState: Int, // Current gesture state (e.g., swiping, dragging, idle).
                isCurrentlyActive: Boolean, // Indicates if the user is actively swiping the item.
            ) {
                // Update start touch position when the user begins dragging
                if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE && dX == 0f) {
                    // Recording the current offset at swipe start lets an already open row
                    // continue from where it was, not from zero.
                    startScrollPosition =
                        viewHolder.itemView.scrollX // Save the initial scroll position
                    isDragStarted = true
                }

                // If the user is actively swiping
                if (isCurrentlyActive) {
                    // Calculate scroll position based on distance moved from start position
                    val scrollX = Math.min(
                        Math.max(startScrollPosition + (-dX).toInt(), 0),
                        maxScrollX,
                    )
                    // Scroll the item view to the adjusted position
                    viewHolder.itemView.scrollTo(scrollX, 0)
                } else {
                    // This block is executed once when the swipe gesture ends
                    if (isDragStarted) {
                        isDragStarted = false
                        scrollAtRelease = viewHolder.itemView.scrollX // Record the scroll position at release
                        // The release offset and distance become the reference for the settle
                        // animation.
                        dragDistance = dX.toInt() // Record the final drag distance
                    }

                    // If the item is not already fully swiped open
                    if (viewHolder.itemView.scrollX < maxScrollX) {
                        // Animate the item back to the starting position smoothly
                        val scrollX = (scrollAtRelease * dX / dragDistance).toInt()
                        // As ItemTouchHelper animates dX back toward zero, the offset shrinks in
                        // proportion. A release at scroll 120 with dragDistance −120 gives 60 when
                        // dX is −60. A row released fully open skips this and stays open.
                        viewHolder.itemView.scrollTo(scrollX, 0) // Gradual scroll back to the start
                    }

                    // Reset other items in the RecyclerView to ensure they are not in a swiped state
                    resetOtherItems(viewHolder.adapterPosition, recyclerView)
                }
            }

            // Pins the final offset into 0..maxScrollX once the gesture and its animation finish.
            override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
                super.clearView(recyclerView, viewHolder)
                // Clamp the scroll position to the revealable range
                if (viewHolder.itemView.scrollX > maxScrollX) {
                    viewHolder.itemView.scrollTo(maxScrollX, 0)
                } else if (viewHolder.itemView.scrollX < 0) {
                    viewHolder.itemView.scrollTo(0, 0)
                }
            }

            // An unreachable threshold means a swipe never completes, so onSwiped is never called
            // and an item cannot be removed by swiping. The row only slides between 0 and
            // maxScrollX.
            override fun getSwipeThreshold(viewHolder: RecyclerView.ViewHolder): Float = Int.MAX_VALUE.toFloat()

            // The same unreachable value for fling speed, so a fast fling can't complete a swipe
            // either.
            override fun getSwipeEscapeVelocity(defaultValue: Float): Float = Int.MAX_VALUE.toFloat()
        }

        // A second helper on the same list; the first handles vertical drags and this one
        // horizontal slides.
        ItemTouchHelper(swipeCallback).attachToRecyclerView(binding?.list)
    }

    /**
     * Scrolls every row except the given position back to closed, so at most one row stays open.
     * Positions without a bound holder are skipped by the null-safe calls.
     */
    fun resetOtherItems(position: Int, recyclerView: RecyclerView?) {
        for (i in 0 until accountListAdapter.getCurrentAccounts().size) {
            if (position != i) {
                recyclerView?.findViewHolderForAdapterPosition(i)?.itemView?.scrollTo(0, 0)
            }
        }
    }

    private fun setupViews() {
        // The adapter and layout manager must be set before the touch helpers attach to the list.
        binding?.list?.adapter = accountListAdapter
        binding?.list?.layoutManager = LinearLayoutManager(requireContext())
        binding?.emptyState?.dismissButton?.setOnClickListener {
            // The dismiss button hides the same overlay that hideOverlay hides.
            binding?.emptyState?.root?.visibility = View.GONE
        }

        // Setup drag-and-drop functionality for rearranging items
        setupDragAndDrop()

        // Setup swipe-to-reveal functionality for list items
        setupSwipeReveal()

        observeQueryString()

        observeTotpFromSharedPreferences()

        binding?.fab?.setOnClickListener {
            navigateToAddAccount()
        }
        binding?.actionButton?.setOnClickListener {
            navigateToAddAccount()
        }
    }

    /**
     * Called from onCreateView and again when a drag ends, after the drag removed these observers.
     */
    private fun setupObservers() {
        viewModel.getAccountsLiveData().observe(viewLifecycleOwner) { accounts ->
            accounts?.let {
                submitAccounts(it)
            }
        }

        viewModel.getTotpAccountsWithCodesLiveData().observe(viewLifecycleOwner) { accounts ->
            accounts?.let {
                refreshHolders()
            }
        }

        viewModel.getConfigurationsLiveData().observe(viewLifecycleOwner) {
        }
    }

    override fun onDelete(account: Account) {
        // Logs the tap, then asks for confirmation; nothing is deleted until the user confirms.
        AppLogger.logInfo("Delete_Account: User Pressed on delete icon in accounts list")
        confirmDelete(account)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The adapter is created once per fragment instance and outlives view recreation, so
        // setupViews can attach it to each new list.
        initAdapter()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding =
            RecyclerFabBinding.inflate(inflater, container, false)

        val screenName = AccountsListFragment::class.java.simpleName
        logScreenView(screenName)
        setupObservers()

        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references so the fragment holds none after its view is destroyed.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // Each time the screen resumes, the view model refreshes the Durt account and the TOTP
        // codes.
        viewModel.updateDurtAccount()
        viewModel.refreshTotpCodes()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    companion object {
        /**
         * In dp; setupSwipeReveal scales it by screen density to get the slide limit in pixels.
         */
        private const val DELETE_OFFSET = 100
    }
}
