/*
 * Supplies NavDirections without arguments for the manual add flow, each built from an action id
 * in the generated R class.
 */
package com.evlerex.EvleRex_Protect.ui.manual

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.evlerex.EvleRex_Protect.R

abstract class ManualAddFragmentDirections {

    companion object{

        fun toAddAccountAction() : NavDirections{
            return ActionOnlyNavDirections(R.id.action_manualAdd_to_manualAddAccount);
        }

        // Back to the accounts list once the account is added.
        fun actionBack() : NavDirections = ActionOnlyNavDirections(R.id.actionManualAddBack)

    }

}
