/*
 * Checks AccountListAdapter's ordering rules and the code-display helpers on a plain Application,
 * without any screen. adapterWith builds an adapter with a delete callback that does nothing and
 * hands it the accounts through filterVisible. Since that first list is taken at once,
 * getCurrentAccounts and moveItem can be read straight afterwards.
 */
package com.evlerex.EvleRex_Protect.ui.accounts

import android.app.Application
import android.content.ClipboardManager
import android.content.Context
import android.widget.TextView
import app.util.copyToClipboardOnPress
import app.util.setHalvedText
import com.evlerex.EvleRex_Protect.domain.model.Account
import com.evlerex.EvleRex_Protect.domain.model.AccountTotp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AccountListRulesTest {

    /**
     * The name serves as both issuer and account id, so every account is distinct.
     */
    private fun totp(name: String) = AccountTotp(issuer = name, secret = "JBFHX9CSUMMI2IFV", accountId = name)

    // The first list an adapter gets is taken at once; later ones are diffed in the background.
    private fun adapterWith(vararg accounts: Account) = AccountListAdapter(object : AccountListAdapter.DeleteCallBack {
        override fun onDelete(account: Account) {}
    }).apply { filterVisible(accounts.toList()) }

    /**
     * Casts every account to AccountTotp, so any other kind throws.
     */
    private fun List<Account>.names() = map { (it as AccountTotp).issuer }

    @Test
    fun dragMovesTheAccountOneStepAtATimeAndHidesMergedOnes() {
        val merged = totp("M").apply { isMerged = true }
        val list = arrayOf(totp("A"), totp("B"), merged, totp("C"), totp("D"))
        // The merged account is left out of the visible list.
        assertEquals(listOf("A", "B", "C", "D"), adapterWith(*list).getCurrentAccounts().names())

        // Dragging A down to index 2, or D up to index 1, keeps the others in their order.
        assertEquals(listOf("B", "C", "A", "D"), adapterWith(*list).moveItem(0, 2).names())
        // Indexes count only visible accounts: index 3 is D, even though the merged account sits
        // before it in the input.
        assertEquals(listOf("A", "D", "B", "C"), adapterWith(*list).moveItem(3, 1).names())
    }

    @Test
    fun codeShowsInTwoHalvesAndCopiesWithoutTheSpace() {
        val context: Context = RuntimeEnvironment.getApplication()
        val code = TextView(context)
        // The six digits are split three and three with one space.
        setHalvedText(code, "123456")
        assertEquals("123 456", code.text.toString())

        // The copy drops the space and shows the given text as a toast.
        copyToClipboardOnPress(code, "Copied")
        code.performClick()
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("123456", clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals("Copied", ShadowToast.getTextOfLatestToast())
    }
}
