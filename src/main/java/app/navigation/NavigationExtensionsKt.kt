/*
 * Navigates only when the current destination defines the direction's action, otherwise silently
 * skipping.
 */
package app.navigation

import androidx.navigation.NavController
import androidx.navigation.NavDirections

fun NavController.navigateSafely(direction: NavDirections) {
    val currentDestination = currentDestination
    if (currentDestination?.getAction(direction.actionId) != null) {
        navigate(direction)
    }
}
