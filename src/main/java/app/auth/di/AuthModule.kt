/*
 * Builds a new PkceCallGuard each time providePkceCallGuard is called.
 */
package app.auth.di

import app.auth.PkceCallGuard

/**
 * Provides the guard against repeated PKCE calls.
 */
class AuthModule {
    fun providePkceCallGuard() = PkceCallGuard()
}
