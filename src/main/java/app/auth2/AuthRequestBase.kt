package app.auth2

// Represents the base model for the auth requests.
// Contains all properties that will be shared between the different request types.
abstract class AuthRequestBase(
    var url: String = "",
    var authId: String = ""
)
