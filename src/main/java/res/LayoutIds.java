/*
 * Gives the bindings short names for layout ids in the application's generated R class. Each field
 * reads its value from that class, so the ids always match the compiled resources. Renaming or
 * deleting a layout file removes its R.layout field and stops this class from compiling, so the
 * break shows up before run time.
 */
package res;

/**
 * Layouts of the view bindings in app.databinding and databinding.
 */
public final class LayoutIds {
    private LayoutIds() {
    }

    /**
     * Field names differ from the resource names, so to trace a layout file back here, search for
     * its R.layout name, such as animation_card.
     */
    public static final int animationCard = com.evlerex.EvleRex_Protect.R.layout.animation_card;
    public static final int cameraPreview = com.evlerex.EvleRex_Protect.R.layout.camera_preview;
    public static final int editForm = com.evlerex.EvleRex_Protect.R.layout.edit_form;
    public static final int formInput = com.evlerex.EvleRex_Protect.R.layout.form_input;
    public static final int fourText = com.evlerex.EvleRex_Protect.R.layout.four_text;
    public static final int profileCard = com.evlerex.EvleRex_Protect.R.layout.profile_card;
    public static final int settingsRow = com.evlerex.EvleRex_Protect.R.layout.settings_row;
    public static final int tabPager = com.evlerex.EvleRex_Protect.R.layout.tab_pager;
    public static final int toolbarNav = com.evlerex.EvleRex_Protect.R.layout.toolbar_nav;
    public static final int recyclerFab = com.evlerex.EvleRex_Protect.R.layout.recycler_fab;
    /**
     * TotpAccountBinding.inflate and PushAccountBinding.inflate pass these two to LayoutInflater.
     * Pointing either one at another layout leaves that binding's bind() looking for children the
     * layout may not have.
     */
    public static final int totpAccount = com.evlerex.EvleRex_Protect.R.layout.totp_account;
    public static final int pushAccount = com.evlerex.EvleRex_Protect.R.layout.push_account;
    public static final int durtAccount = com.evlerex.EvleRex_Protect.R.layout.durt_account;
    public static final int progressScreen = com.evlerex.EvleRex_Protect.R.layout.progress_screen;
    public static final int iconLabel = com.evlerex.EvleRex_Protect.R.layout.icon_label;
    /**
     * PendingAlertBinding inflates this layout, and its bind() checks no children, so only a
     * LinearLayout root is required of it.
     */
    public static final int pendingAlert = com.evlerex.EvleRex_Protect.R.layout.pending_alert;
    public static final int accountAlerts = com.evlerex.EvleRex_Protect.R.layout.account_alerts;
    public static final int accountDetails = com.evlerex.EvleRex_Protect.R.layout.account_details;
    public static final int emptyState = com.evlerex.EvleRex_Protect.R.layout.empty_state;
    public static final int offlineBanner = com.evlerex.EvleRex_Protect.R.layout.offline_banner;
    public static final int infoBanner = com.evlerex.EvleRex_Protect.R.layout.info_banner;
    public static final int fragmentMore = com.evlerex.EvleRex_Protect.R.layout.fragment_more;
    public static final int fragmentWhatsNew = com.evlerex.EvleRex_Protect.R.layout.fragment_whats_new;
    /**
     * FragmentPrivacyBinding inflates this layout and requires it to hold the legalText and
     * acceptButton views.
     */
    public static final int fragmentPrivacy = com.evlerex.EvleRex_Protect.R.layout.fragment_privacy;
    public static final int pendingEnrollment = com.evlerex.EvleRex_Protect.R.layout.pending_enrollment;
    public static final int loginRequest = com.evlerex.EvleRex_Protect.R.layout.login_request;
    public static final int pendingLoginRequest = com.evlerex.EvleRex_Protect.R.layout.pending_login_request;
    public static final int slidePage = com.evlerex.EvleRex_Protect.R.layout.slide_page;
    public static final int biometricEducation = com.evlerex.EvleRex_Protect.R.layout.biometric_education;
}
