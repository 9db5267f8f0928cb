/*
 * Open Hilt-injected AndroidViewModel base that gives subclasses the Application instance.
 */
package com.evlerex.go

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
open class BaseViewModel @Inject constructor(application: Application) : AndroidViewModel(application)
