package resources;

/**
 * Resources read by the More screen.
 */
public final class R {
    private R() {
    }

    public static final class string {
        private string() {
        }

        public static final int appVersionCopied = com.evlerex.EvleRex_Protect.R.string.appVersionCopied;
        public static final int protectIdCopied = com.evlerex.EvleRex_Protect.R.string.protectIdCopied;
    }
}
