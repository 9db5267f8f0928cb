/*
 * Turns a colour id that may name a theme attribute or a plain colour resource into an ARGB int.
 */
package app.theme

import android.content.Context
import android.util.TypedValue
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat

object ThemeColors {
    /**
     * Turns a ColorResources id into a colour: a theme attribute is resolved through the context's
     * theme, any other id is read as a colour resource.
     */
    @ColorInt
    fun resolveColor(context: Context, id: Int): Int {
        // getResourceTypeName throws Resources.NotFoundException for an id the resources do not
        // know.
        if (context.resources.getResourceTypeName(id) == "attr") {
            val value = TypedValue()
            context.theme.resolveAttribute(id, value, true)
            // An attribute that points to a colour resource has a nonzero resourceId and is read
            // through ContextCompat. An attribute that holds a literal colour has resourceId 0,
            // and its value is in data.
            return if (value.resourceId != 0) ContextCompat.getColor(context, value.resourceId) else value.data
        }
        return ContextCompat.getColor(context, id)
    }
}
