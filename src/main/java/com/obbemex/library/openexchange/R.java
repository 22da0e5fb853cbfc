package com.obbemex.library.openexchange;

public final class R {
    public static final class string {
        public static final int open_exchange_app_id=0x7f090257;
    }
}
