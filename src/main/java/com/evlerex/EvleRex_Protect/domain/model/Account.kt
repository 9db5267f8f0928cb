/*
 * Serializable base for the account models, holding a uri, a mutable sortOrder and an isMerged
 * flag.
 */
package com.evlerex.EvleRex_Protect.domain.model

import java.io.Serializable

abstract class Account(private val uri: String, var sortOrder: Int, var isMerged: Boolean = false) :
    Serializable
