// Stands in for the GDT ads SDK's resource class (com.qq.e.R): the resources its callers name, merged with the app's.
package com.qq.e;

public final class R {

    private R() {
    }

    public static final class string {

        public static final int app_name = com.a3733.gamebox.R.string.app_name;

        private string() {
        }
    }
}
