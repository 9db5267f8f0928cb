/*
 * Declares how per-package restriction bundles are read, applied and cleared. Applying reports
 * success as a Boolean, and reading may return null.
 */
package app.repository

import android.content.Context
import android.os.Bundle

/**
 * Reads and writes the managed restrictions of installed packages.
 */
interface RestrictionsRepository {
    fun clearRestriction(packageName: String)

    fun applyRestrictions(context: Context, packageName: String, restrictions: Bundle): Boolean

    fun getRestrictions(context: Context, packageName: String): Bundle?
}
