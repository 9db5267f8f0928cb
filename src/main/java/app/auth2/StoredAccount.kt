package app.auth2

// Marks a stored account row (TOTP entity, or push entity with its device info), as read back
// from the React Native storage by the migration.
interface StoredAccount
