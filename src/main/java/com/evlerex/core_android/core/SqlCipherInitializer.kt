/*
 * Loads the native sqlcipher library through up to three loaders in turn: System.loadLibrary, then
 * ReLinker, then SplitInstallHelper. It reports the result to the app log and to an optional
 * listener. initLibrary passes a callback to loadLibrary, and that callback's boolean decides
 * whether the split-install attempt runs. A listener has to be set through setListener before
 * initLibrary is called if it is to receive the outcome.
 */
package com.evlerex.core_android.core

import android.content.Context
import androidx.startup.Initializer
import app.log.AppLogger
import com.getkeepsafe.relinker.ReLinker
import com.google.android.play.core.splitinstall.SplitInstallHelper

/**
 * Runs through androidx.startup. Without setListener, as when the startup library calls create,
 * the load's outcome is only logged.
 */
class SqlCipherInitializer : Initializer<Unit> {
    private var listener: SqlCipherListener? = null

    /**
     * The result comes back through the callback, not a return value, because the ReLinker branch
     * can only report through its LoadListener.
     */
    private fun loadLibrary(context: Context, libraryLoadedListener: (Boolean) -> Unit) {
        try {
            System.loadLibrary("sqlcipher")
            libraryLoadedListener(true)
        } catch (e: UnsatisfiedLinkError) {
            // Only an UnsatisfiedLinkError from the system loader leads here; any other throwable
            // propagates out of initLibrary.
            ReLinker.loadLibrary(context, "sqlcipher", object : ReLinker.LoadListener {
                override fun success() {
                    libraryLoadedListener(true)
                }

                override fun failure(e: Throwable?) {
                    libraryLoadedListener(false)
                }
            })

        }

    }
    fun initLibrary(context: Context) {
        AppLogger.logInfo("DATABASE_ENCRYPTION: Loading Sql Cipher Library")

        loadLibrary(context) { loaded ->
            if (loaded) {
                AppLogger.logInfo("DATABASE_ENCRYPTION: Sql Cipher Library loaded successfully")
                listener?.onLoadSuccess()
            } else {
                // Fall back to the split-install loader when the regular loaders failed
                try {
                    SplitInstallHelper.loadLibrary(context, "sqlcipher")
                    listener?.onLoadSuccess()
                    AppLogger.logInfo("DATABASE_ENCRYPTION: Sql Cipher Library loaded successfully")
                } catch (e: Exception) {
                    AppLogger.logWarning("DATABASE_ENCRYPTION: Sql Cipher Library loading didn't work. EXCEPTION: ${e.message}")
                    listener?.onLoadFailure()
                } catch (e: Error) {
                    AppLogger.logWarning("DATABASE_ENCRYPTION: Sql Cipher Library loading didn't work. ERROR: ${e.message}")
                    listener?.onLoadFailure()
                }
            }
        }
    }

    override fun create(context: Context) {
        initLibrary(context)
    }

    /**
     * Returns this so the call can be chained, e.g.
     * SqlCipherInitializer().setListener(l).initLibrary(context).
     */
    fun setListener(listener: SqlCipherListener): SqlCipherInitializer {
        this.listener = listener
        return this
    }

    /**
     * An empty list means no other startup initializer has to run before this one.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> {
        return listOf()
    }

    interface SqlCipherListener {
        fun onLoadFailure()
        fun onLoadSuccess()
    }
}
