/*
 * Push-enrolled account model that converts to and from AccountPushEntity, its database form.
 * fromEntity copies every entity column into the constructor, and toEntity builds a new entity
 * from the current fields. The sort order written back is the inherited sortOrder, so a reordering
 * applied to the base Account after loading is what gets persisted.
 */
package com.evlerex.EvleRex_Protect.domain.model

import app.db.entity.AccountPushEntity

/**
 * pushUri doubles as the base Account uri, and sortOrderValue seeds the inherited sortOrder.
 */
class AccountPush(
    val accountName: String,
    val pushUri: String,
    val activation: ActivationState,
    val credentialId: String,
    val email: String,
    private val deviceInformationId: String,
    private val deviceToken: String,
    val accountId: String,
    private val publicKey: String,
    private val rpId: String,
    private val signCount: Int,
    val unEnrollUrl: String,
    private val updateDeviceUrl: String,
    private val username: String,
    keyAlias: String,
    sortOrderValue: Int,
) : Account(pushUri, sortOrderValue) {
    /**
     * Readable everywhere but assignable only inside this class.
     */
    var keyAlias: String = keyAlias
        private set
    private var sortOrderValue: Int = sortOrderValue

    companion object FACTORY {
        fun fromEntity(accountPushEntity: AccountPushEntity): AccountPush = AccountPush(
            accountName = accountPushEntity.accountName,
            pushUri = accountPushEntity.pushUri,
            activation = accountPushEntity.activation,
            credentialId = accountPushEntity.credentialId,
            email = accountPushEntity.email,
            deviceInformationId = accountPushEntity.deviceInformationId,
            deviceToken = accountPushEntity.deviceToken,
            accountId = accountPushEntity.accountId,
            publicKey = accountPushEntity.publicKey,
            rpId = accountPushEntity.rpId,
            signCount = accountPushEntity.signCount,
            unEnrollUrl = accountPushEntity.unEnrollUrl,
            updateDeviceUrl = accountPushEntity.updateDeviceUrl,
            username = accountPushEntity.username,
            keyAlias = accountPushEntity.keyAlias,
            sortOrderValue = accountPushEntity.sortOrder
        )

    }

    /**
     * Arguments are positional, so their order must match AccountPushEntity's constructor:
     * accountId goes first here, though it is eighth in this class's constructor. Reordering
     * either side silently shifts the values between the same-typed String columns.
     */
    fun toEntity(): AccountPushEntity {
        return AccountPushEntity(
            accountId,
            accountName,
            pushUri,
            activation,
            credentialId,
            email,
            deviceInformationId,
            deviceToken,
            publicKey,
            rpId,
            signCount,
            unEnrollUrl,
            updateDeviceUrl,
            username,
            keyAlias,
            super.sortOrder
        )
    }

}
