/*
 * Holds one push verification request and derives from its fields the texts that the approval view
 * shows.
 */
package app.auth2

// represents the Push Verification request.
class PushVerification(
    private val keyAlias: String,
    val userName: String,
    private val organizationName: String,
    private val resourceDescription: String,
    private val resourceType: String,
    private val expiresAt: String,
    val initiatedAt: String,
    rawMessage: String,
    confirmationCode: String
) : PushModel() {
    // the JSON of the notification this request was fetched for
    val remoteNotificationString: String = rawMessage
    val code: String = confirmationCode
    /**
     * Falls back to resourceType only when resourceDescription is empty. For example, description
     * "" with type "app" gives "app", while any non-empty description wins. The value is computed
     * again on each read.
     */
    val resourceName: String get() = resourceDescription.ifEmpty { resourceType }
    /**
     * requestTitle always equals resourceName, and details always shows organizationName.
     */
    val requestTitle: String get() = resourceName
    val details: String get() = organizationName
}
