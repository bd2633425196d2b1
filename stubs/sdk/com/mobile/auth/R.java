// Stands in for the China Mobile auth SDK's resource class (com.mobile.auth.R): the resources its callers name, merged with the app's.
package com.mobile.auth;

public final class R {

    private R() {
    }

    public static final class color {

        public static final int colorPrimary = com.a3733.gamebox.R.color.colorPrimary;

        private color() {
        }
    }
}
