/*
 * Re-exports the main_navigation navigation resource id from the application's R class.
 */
package resources;

/**
 * The main navigation graph.
 */
public final class NavGraphResources {
    private NavGraphResources() {
    }

    public static final int main_navigation = com.evlerex.EvleRex_Protect.R.navigation.main_navigation;
}
