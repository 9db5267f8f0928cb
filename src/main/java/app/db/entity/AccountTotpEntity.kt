/*
 * Holds one TOTP account row, usable as a StoredAccount, and flattens it into ContentValues keyed
 * by column name.
 */
package app.db.entity

import android.content.ContentValues
import app.auth2.StoredAccount
import com.evlerex.EvleRex_Protect.domain.model.TotpDigits

data class AccountTotpEntity(

    val accountId: String,

    val issuer: String,

    /**
     * User name associated with this account.
     */
    val username: String,

    val totpUri: String,

    /**
     * The secret is the seed for the algorithm.
     */
    val secret: String,

    val algorithm: String,

    val digits: TotpDigits,

    val period: Long,

    val created: Long,

    var sortOrder: Int,

    val displayName: String

) : StoredAccount {

    /**
     * Each property goes under a column of the same name except accountId, which is stored as
     * "id"; digits is stored by its enum name, and period and created are stored as Long values.
     */
    fun toContentValues(): ContentValues = ContentValues().apply {
        put("id", accountId)
        put("issuer", issuer)
        put("username", username)
        put("totpUri", totpUri)
        put("secret", secret)
        put("algorithm", algorithm)
        put("digits", digits.name)
        put("period", period)
        put("created", created)
        put("sortOrder", sortOrder)
        put("displayName", displayName)
    }

}
