package com.evlerex.EvleRex_Protect.ui.editname

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.usecase2.UpdateAccountNameUseCase
import com.evlerex.EvleRex_Protect.domain.model.Account
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlin.ExperimentalUnsignedTypes
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.serialization.ExperimentalSerializationApi

/**
 * ViewModel responsible for renaming an account via [UpdateAccountNameUseCase].
 */
@ExperimentalSerializationApi
@ExperimentalUnsignedTypes
@HiltViewModel
class EditNameViewModel @Inject constructor(
  private val editAccountNameUseCase: UpdateAccountNameUseCase
) : ViewModel() {

  /**
   * Null means no edit has finished yet.
   */
  private val _result = MutableLiveData<Boolean?>(null) // mutable for internal emission
  val result: LiveData<Boolean?> = _result              // immutable outside this class

  internal fun editAccountName(account: Account, newName: String) {
    // The use case runs on the IO dispatcher, so the result is sent with postValue rather than set
    // on this thread.
    viewModelScope.launch(Dispatchers.IO) {
      editAccountNameUseCase(account, newName)
      // Posted only after the use case returns.
      _result.postValue(true)
    }
  }
}
