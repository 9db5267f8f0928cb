/*
 * The base declares both loading hooks abstract and adds nothing else, so every scanner screen
 * must supply the pair.
 */
package app.enrollment.pending

import com.evlerex.EvleRex_Protect.base.BaseFragment

/**
 * Base of the QR scanner: a screen that shows and hides its own loading state.
 */
abstract class BaseScannerFragment : BaseFragment() {
    abstract fun showLoading()

    abstract fun hideLoading()
}
