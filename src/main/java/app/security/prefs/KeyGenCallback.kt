package app.security.prefs

/**
 * Optional callback of SecureKeyService.createEcKey; key generation is synchronous and calls none
 * of its members.
 */
interface KeyGenCallback
