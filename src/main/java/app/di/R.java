package app.di;

/**
 * Resources read by the account details screen.
 */
public final class R {
    private R() {
    }

    public static final class string {
        private string() {
        }

        public static final int account_not_found_401 = com.evlerex.EvleRex_Protect.R.string.account_not_found_401;
        public static final int approve_login_request = com.evlerex.EvleRex_Protect.R.string.approve_login_request;
        public static final int cancel = com.evlerex.EvleRex_Protect.R.string.cancel;
        public static final int codeCopied = com.evlerex.EvleRex_Protect.R.string.codeCopied;
        public static final int delete_message = com.evlerex.EvleRex_Protect.R.string.delete_message;
        public static final int delete_title = com.evlerex.EvleRex_Protect.R.string.delete_title;
        public static final int durt_approve_login_request = com.evlerex.EvleRex_Protect.R.string.durt_approve_login_request;
        public static final int expire_in = com.evlerex.EvleRex_Protect.R.string.expire_in;
        public static final int generated_on_org = com.evlerex.EvleRex_Protect.R.string.generated_on_org;
        public static final int label_durt = com.evlerex.EvleRex_Protect.R.string.label_durt;
        public static final int something_went_wrong_error = com.evlerex.EvleRex_Protect.R.string.something_went_wrong_error;
        public static final int something_went_wrong_pullToRefresh_error = com.evlerex.EvleRex_Protect.R.string.something_went_wrong_pullToRefresh_error;
    }
}
