/*
 * Re-exports the main_menu menu resource id under the same name.
 */
package resources;

/**
 * The main screen's toolbar menu.
 */
public final class MenuResources {
    private MenuResources() {
    }

    public static final int main_menu = com.evlerex.EvleRex_Protect.R.menu.main_menu;
}
