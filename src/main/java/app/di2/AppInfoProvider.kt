/*
 * Returns a fixed package name and version, and hands back the context it is given.
 */
package app.di2

import android.content.Context

class AppInfoProvider {
    fun corePackageName(): String = "com.evlerex.EvleRex_Protect"

    fun coreVersion(): String = "2.3.3"
    
    fun applicationContext(context: Context): Context = context
}
