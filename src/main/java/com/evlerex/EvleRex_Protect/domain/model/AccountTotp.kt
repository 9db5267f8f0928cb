/*
 * TOTP account model with defaults for manual entry, conversion to and from AccountTotpEntity, and
 * a validity check on its enrollment data. fromEntity and toEntity carry only the persisted
 * fields. otpCode and timeLeft are runtime display state that is never stored.
 */
package com.evlerex.EvleRex_Protect.domain.model

import app.db.entity.AccountTotpEntity
import com.evlerex.core_android.extensions.isBase32
import com.evlerex.core_android.extensions.isBase64

/**
 * With the defaults, a manually added account gets the uri "manual_enrollment", sha1, six digits
 * and a 30 second period.
 */
class AccountTotp(
    val issuer: String,
    val username: String = "",
    private val totpUri: String = "manual_enrollment",
    val secret: String,
    private val algorithm: String = "sha1",
    private val digits: TotpDigits = TotpDigits.SIX,
    private val period: Long = 30L,
    private val created: Long = System.currentTimeMillis(),
    var otpCode: String = "",
    var timeLeft: Int = 30,
    accountId: String = "",
    sortOrderValue: Int =0,
    val displayName: String = ""
) : Account(totpUri, sortOrderValue) {
    private val validAlgorithms = setOf("sha1", "sha256", "sha512")
    var accountId: String = accountId
        private set
    private var sortOrderValue: Int = sortOrderValue

    val issuerName: String
        get() = issuer

    companion object FACTORY {
        /**
         * After loading, otpCode is empty and timeLeft is 30 until something refreshes them.
         */
        fun fromEntity(accountTotpEntity: AccountTotpEntity): AccountTotp = AccountTotp(
            issuer = accountTotpEntity.issuer,
            username = accountTotpEntity.username,
            totpUri = accountTotpEntity.totpUri,
            secret = accountTotpEntity.secret,
            algorithm = accountTotpEntity.algorithm,
            digits = accountTotpEntity.digits,
            period = accountTotpEntity.period,
            created = accountTotpEntity.created,
            accountId = accountTotpEntity.accountId,
            sortOrderValue = accountTotpEntity.sortOrder,
            displayName = accountTotpEntity.displayName
        )
    }

    /**
     * Most arguments are positional and must follow AccountTotpEntity's parameter order. Sort
     * order comes from the inherited sortOrder.
     */
    fun toEntity(): AccountTotpEntity {
        return AccountTotpEntity(
            accountId,
            issuer,
            username,
            totpUri,
            secret,
            algorithm,
            digits,
            period,
            created,
            super.sortOrder,
            displayName = displayName
        )
    }

    fun isValid(): Boolean {
        // Check URI format (lowercase comparison)
        val isUriValid = totpUri.lowercase().startsWith("otpauth://totp/") ||
                totpUri.equals("manual_enrollment")

        // Check secret and algorithm are present
        val isSecretValid = secret.isNotEmpty()

        // Returns early when a required field is empty, so the format checks below never run on
        // blank input.
        if (!isUriValid || !isSecretValid || algorithm.isEmpty()) {
            return false
        }

        // Check algorithm (accounting for case)
        val isAlgorithmValid = validAlgorithms.contains(algorithm.lowercase())

        // Check period
        val isPeriodValid = period == 30L

        // Secret must be Base32 or Base64 encoded
        return isAlgorithmValid && isPeriodValid && (secret.isBase32() || secret.isBase64())
    }

}
