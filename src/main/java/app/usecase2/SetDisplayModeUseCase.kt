/*
 * Picks the theme mode and the target activity out of an untyped argument array and applies the
 * mode through ThemeModeManager.
 */
package app.usecase2

import app.theme.ThemeModeManager
import com.evlerex.EvleRex_Protect.ui.MainActivity

class SetDisplayModeUseCase (
    private val themeModeManager: ThemeModeManager
) {
    /**
     * The last Int is the theme mode and the last MainActivity is the target. The mode is applied
     * only when both are present.
     */
    suspend operator fun invoke(args: Array<Any>) {
        var themeMode: Int? = null
        var activity: MainActivity? = null

        if (args.isNotEmpty()) {
            for (arg in args) {
                when (arg) {
                    is Int -> themeMode = arg
                    is MainActivity -> activity = arg
                }
            }
        }
        // Example: [2, activity] calls setAndApplyDisplayMode(activity, 2); [activity] alone or
        // [2] alone does nothing.
        activity?.let { mainActivity ->
            themeMode?.let { themeModeManager.setAndApplyDisplayMode(mainActivity, it) }
        }
    }
}
