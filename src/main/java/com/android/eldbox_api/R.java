package com.android.eldbox_api;

/** Wrapper for generated R class */
public final class R {

    private R() {
    }

    /** Wrapper for generated string R class */
    public static final class string {

        private string() {
        }

        public static final int app_name = 0x7f110031;
    }
}
