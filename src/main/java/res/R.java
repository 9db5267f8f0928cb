package res;

/**
 * Resources read by the unified account details screen.
 */
public final class R {
    private R() {
    }

    public static final class string {
        private string() {
        }

        public static final int seconds_remaining = com.evlerex.EvleRex_Protect.R.string.seconds_remaining;
        public static final int codeCopied = com.evlerex.EvleRex_Protect.R.string.codeCopied;
        public static final int delete = com.evlerex.EvleRex_Protect.R.string.delete;
        public static final int delete_message = com.evlerex.EvleRex_Protect.R.string.delete_message;
        public static final int cancel = com.evlerex.EvleRex_Protect.R.string.cancel;
        public static final int account_deleted = com.evlerex.EvleRex_Protect.R.string.account_deleted;
        public static final int delete_error = com.evlerex.EvleRex_Protect.R.string.delete_error;
    }
}
