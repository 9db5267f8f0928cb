/*
 * A push authentication request, a PushModel subclass that carries the requester's identity,
 * organization, resource, network location and timing, plus the action and the raw notification
 * string. Equality, hashing and the string form are written by hand over all fifteen constructor
 * properties, private ones included. As a result, two instances are equal only when every field
 * matches, and equal instances always hash alike.
 */
package app.auth2

import com.evlerex.EvleRex_Protect.data.service.model.PushAuthenticationAction

// represents the Push Auth request.
class PushAuthentication(
    private val id: String,
    val email: String,
    private val userDisplayName: String,
    val orgName: String,
    private val resourceDescription: String,
    val resourceType: String,
    private val ipAddress: String,
    val countryName: String,
    private val countryIso: String,
    val cityName: String?, // city of the user, nullable as can be not present
    val subdivisionName: String?, // subdivision of the user, nullable as can be not present
    private val expiresAt: String,
    val initiatedAt: String,
    val authAction: PushAuthenticationAction,
    val remoteNotificationString: String
) : PushModel() {

    /**
     * Compares each of the fifteen properties in declaration order and returns false at the first
     * one that differs.
     */
    override fun equals(other: Any?): Boolean {
        // The identity check skips the field comparisons when both references point to the same
        // object.
        if (this === other) return true
        // Null and every other type return false here, and the smart cast lets the private fields
        // of other be read below.
        if (other !is PushAuthentication) return false

        if (id != other.id) return false
        if (email != other.email) return false
        if (userDisplayName != other.userDisplayName) return false
        if (orgName != other.orgName) return false
        if (resourceDescription != other.resourceDescription) return false
        if (resourceType != other.resourceType) return false
        if (ipAddress != other.ipAddress) return false
        if (countryName != other.countryName) return false
        if (countryIso != other.countryIso) return false
        // For these nullable fields, two nulls count as equal, while a null and a non-null value
        // do not.
        if (cityName != other.cityName) return false
        if (subdivisionName != other.subdivisionName) return false
        if (expiresAt != other.expiresAt) return false
        if (initiatedAt != other.initiatedAt) return false
        // This comparison relies on PushAuthenticationAction's own equals.
        if (authAction != other.authAction) return false
        if (remoteNotificationString != other.remoteNotificationString) return false

        return true
    }

    // hashcode must return the same result every time it is called,
    // provided that no information used in equals comparisons on the object is modified.
    override fun hashCode(): Int {
        // Hashing starts from id, then multiplies by 31 and adds the next field's hash at each
        // step, so field order changes the result. For example, with just two fields hashing to 2
        // and 3, the result would be 31*2+3 = 65. Int overflow wraps silently.
        var result = id.hashCode()
        result = 31 * result + email.hashCode()
        result = 31 * result + userDisplayName.hashCode()
        result = 31 * result + orgName.hashCode()
        result = 31 * result + resourceDescription.hashCode()
        result = 31 * result + resourceType.hashCode()
        result = 31 * result + ipAddress.hashCode()
        result = 31 * result + countryName.hashCode()
        result = 31 * result + countryIso.hashCode()
        // A null city or subdivision adds 0, which keeps the hash consistent with equals treating
        // two nulls as equal.
        result = 31 * result + (cityName?.hashCode() ?: 0)
        result = 31 * result + (subdivisionName?.hashCode() ?: 0)
        result = 31 * result + expiresAt.hashCode()
        result = 31 * result + initiatedAt.hashCode()
        result = 31 * result + authAction.hashCode()
        result = 31 * result + remoteNotificationString.hashCode()

        return result
    }

    /**
     * Prints every property in declaration order, private ones included, and a null city or
     * subdivision appears as "null".
     */
    override fun toString(): String {
        return "PushAuthentication(" +
                "id=$id, " +
                "email=$email, " +
                "userDisplayName=$userDisplayName, " +
                "orgName=$orgName, " +
                "resourceDescription=$resourceDescription, " +
                "resourceType=$resourceType, " +
                "ipAddress=$ipAddress, " +
                "countryName=$countryName, " +
                "countryIso=$countryIso, " +
                "cityName=$cityName, " +
                "subdivisionName=$subdivisionName, " +
                "expiresAt=$expiresAt, " +
                "initiatedAt=$initiatedAt, " +
                "authAction=$authAction, " +
                "remoteNotificationString=$remoteNotificationString" +
                ")"
    }
}
