package app.auth2

// Base of the push requests shown to the user for approval: PushAuthentication, PushVerification.
abstract class PushModel
