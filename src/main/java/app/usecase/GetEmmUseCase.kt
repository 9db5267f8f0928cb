/*
 * Reads the app's managed restrictions and turns the hex-encoded organizationId and systemId
 * entries into Base64 strings, returned together as EMMValues. Each value is read in its own try
 * block, so a failure on one leaves only that value null. A missing restrictions bundle is
 * replaced by an empty one, which makes both lookups yield null.
 */
package app.usecase

import android.app.Activity
import android.os.Bundle
import com.evlerex.core_android.extensions.toBase64
import com.evlerex.go.data.model.EMMValues
import app.log.AppLogger
import app.managed.AppRestrictionsReader
import okio.ByteString.Companion.decodeHex

class GetEmmUseCase {
    fun getEmmValues(activity: Activity): EMMValues {
        AppLogger.logInfo("GetEMMUseCase: Getting values")
        val restrictionsManager = AppRestrictionsReader.getInstance()

        val restrictions: Bundle = restrictionsManager.readRestrictions(activity) ?: Bundle()

        // get orgId
        var orgId: String? = null

        try {
            // reading or hex-decoding the restriction may throw
            orgId = restrictionsManager.getRestrictionString(restrictions, "organizationId")?.let {
                    // An odd-length or non-hex string makes decodeHex throw; the catch then leaves
                    // orgId null.
                    it.decodeHex().toByteArray().toBase64()
            }
        } catch (e: Exception) {
            // ignore
        }

        // get system id
        var systemId: String? = null

        try {
            // reading or hex-decoding the restriction may throw
            systemId =
                restrictionsManager.getRestrictionString(restrictions, "systemId")?.let {
                    // For example, "0aff" decodes to two bytes, which are then Base64-encoded;
                    // malformed hex leaves systemId null.
                    it.decodeHex().toByteArray().toBase64()
                }
        } catch (e: Exception) {
            // ignore
        }

        // return emm values
        return EMMValues(systemId, orgId)
    }
}
