/*
 * Holds one push account row and flattens it into ContentValues for database writes. The var
 * fields (activation, deviceToken, signCount, sortOrder) can be changed on the same instance, and
 * toContentValues reads whatever values they hold at the time of the call.
 */
package app.db.entity

import android.content.ContentValues
import com.evlerex.EvleRex_Protect.domain.model.ActivationState

data class AccountPushEntity(

    val accountId: String,

    val accountName: String,

    val pushUri: String,

    var activation: ActivationState,

    val credentialId: String,

    val email: String,

    val deviceInformationId: String,

    var deviceToken: String,

    val publicKey: String,

    val rpId: String,

    var signCount: Int,

    val unEnrollUrl: String,

    val updateDeviceUrl: String,

    val username: String,

    val keyAlias: String,

    var sortOrder: Int = 1

) {

    /**
     * Provides the column values of this entity.
     */
    fun toContentValues(): ContentValues = ContentValues().apply {
        // The accountId property is stored under the column key "id", not "accountId".
        put("id", accountId)
        put("accountName", accountName)
        put("pushUri", pushUri)
        // The enum is stored by its name, so the stored text changes if an ActivationState
        // constant is renamed.
        put("activation", activation.name)
        put("credentialId", credentialId)
        put("email", email)
        put("deviceInformationId", deviceInformationId)
        put("deviceToken", deviceToken)
        put("publicKey", publicKey)
        put("rpId", rpId)
        put("signCount", signCount)
        put("unEnrollUrl", unEnrollUrl)
        put("updateDeviceUrl", updateDeviceUrl)
        put("username", username)
        put("keyAlias", keyAlias)
        put("sortOrder", sortOrder)
    }

}
