/*
 * Re-exports three color resource ids. They are ids, not colors, so they must be resolved through
 * a Context or Resources before use as color values.
 */
package resources;

/**
 * Toolbar and search field backgrounds.
 */
public final class ToolbarColors {
    private ToolbarColors() {
    }

    public static final int surface_dark = com.evlerex.EvleRex_Protect.R.color.surface_dark;
    public static final int surface_light = com.evlerex.EvleRex_Protect.R.color.surface_light;
    public static final int toolbar_background = com.evlerex.EvleRex_Protect.R.color.toolbar_background;
}
