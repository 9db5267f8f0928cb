/*
 * Lets the user rename the account passed in the navigation arguments. The field shows the current
 * name, and the save button is dimmed whenever the trimmed input is empty. On save, an unchanged
 * name returns straight to the details screen. Otherwise the view model is asked to rename, and
 * its result LiveData decides whether to show a success alert and go back, or a failure alert and
 * stay. The account is assigned in onCreateView, before onViewCreated runs setupViews, so every
 * later step can read it.
 */
package com.evlerex.EvleRex_Protect.ui.editname

import com.evlerex.EvleRex_Protect.base.BaseFragment
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.databinding.EditFormBinding
import app.di.AppStrings
import app.navargs.EditNameArgs
import app.navigation.logScreenView
import app.navigation.navigateSafely
import app.navigation.getShowAlertCallback
import app.ui.AlertConfig
import com.evlerex.EvleRex_Protect.domain.model.Account
import com.evlerex.EvleRex_Protect.domain.model.AccountUnified
import dagger.hilt.android.AndroidEntryPoint
import kotlin.ExperimentalUnsignedTypes
import kotlinx.serialization.ExperimentalSerializationApi

@ExperimentalSerializationApi
@ExperimentalUnsignedTypes
@AndroidEntryPoint
class EditNameFragment : BaseFragment() {

  private val navArgs: EditNameArgs by navArgs()
  private val viewModel: EditNameViewModel by viewModels()

  /**
   * Set only between onCreateView and onDestroyView, so every view access goes through safe calls
   * and does nothing after teardown.
   */
  private var binding: EditFormBinding? = null

  /**
   * The account being renamed, taken from the navigation arguments.
   */
  public lateinit var account: Account

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    binding = EditFormBinding.inflate(inflater, container, false)
    val screenName = EditNameFragment::class.java.simpleName

    //log that this screen is shown
    logScreenView(screenName)
    //get account from EditNameArgs
    account = navArgs.account
    return binding?.root
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Drops the binding so the fragment does not keep the destroyed view hierarchy while it stays
    // alive on the back stack.
    binding = null
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    setupViews()
  }



  private fun setupViews() {
    // The name is filled in before the watcher is added, so the initial setText does not trigger
    // updateSaveState.
    showCurrentName()
    addNameWatcher()
    bindSaveClick()
  }

  private fun showCurrentName() {
    val name = navArgs.name
    binding?.input?.setText(name)
  }

  private fun addNameWatcher() {
    val listener = object : TextWatcher {
      override fun afterTextChanged(s: Editable?) { /* no-op */
      }

      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { /* no-op */
      }

      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        updateSaveState()
      }
    }
    binding?.input?.addTextChangedListener(listener)
  }

  private fun updateSaveState() {
    // Only the trimmed length matters: "  " trims to empty and dims the button, while " ab " gives
    // "ab" and enables it at full alpha.
    val text = binding?.input?.text.toString().trim()
    val canSave = text.isNotEmpty()
    if (canSave) enableSaveButton() else disableSaveButton()
  }

  private fun bindSaveClick() {
    binding?.submitButton?.setOnClickListener {
      val newName = binding?.input?.text.toString().trim()
      saveName(newName)
    }
  }

  private fun saveName(newName: String) {
    val oldName = navArgs.name
    // Compares with the untrimmed original name, so an unchanged name skips the view model
    // entirely.
    if (oldName == newName) {
      navigateBack(newName)
      return
    }
    viewModel.editAccountName(account, newName)
    // Each save tap calls this again, so earlier observers are removed first to keep one alert and
    // one navigation per result.
    viewModel.result.removeObservers(viewLifecycleOwner)
    viewModel.result.observe(viewLifecycleOwner) { success ->
      if (success == null) return@observe
      if (success) {
        getShowAlertCallback(AlertConfig(messageRes = AppStrings.NAME_UPDATED))?.invoke()
        navigateBack(newName)
      } else {
        getShowAlertCallback(AlertConfig(messageRes = AppStrings.NAME_UPDATE_FAILED))?.invoke()
      }
    }
  }

  private fun navigateBack(newName: String) {
    // Unified accounts go to their own details destination, which takes the account as
    // AccountUnified.
    val direction: NavDirections = if (account is AccountUnified) {
      EditNameDirections.actionEditNameToUnifiedAccountsDetails(
        account as AccountUnified, newName
      )
    } else {
      EditNameDirections.actionEditNameToAccountsDetails(
        account, newName
      )
    }
    findNavController().navigateSafely(direction)
  }

  private fun disableSaveButton() {
    binding?.submitButton?.isClickable = false
    binding?.submitButton?.alpha = disabledAlpha
  }

  private fun enableSaveButton() {
    binding?.submitButton?.isClickable = true
    binding?.submitButton?.alpha = enabledAlpha
  }

  companion object {
    private const val enabledAlpha = 1.0f
    /**
     * Half opacity is the only visual cue of the disabled state, and clickability is toggled
     * alongside it.
     */
    private const val disabledAlpha = .5f
  }
}
