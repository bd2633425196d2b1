package com.a3733.gamebox.api;

/**
 * Where the app's API server is. The base address is a setting: the system property
 * {@value #PROPERTY}; without it the server is looked for on this machine.
 */
public class ApiDomain {

    public static final String PROPERTY = "gamebox.api";
    private static final String DEFAULT_API = "http://localhost:8733/";
    private static final String WEB_PATH = "h5/";
    private static final ApiDomain INSTANCE = new ApiDomain();

    public static ApiDomain getInstance() {
        return INSTANCE;
    }

    public String getApiBaseUrl() {
        // The property is read on every call, so setting it at run time moves every later address.
        String url = System.getProperty(PROPERTY, DEFAULT_API);
        // Makes sure the base ends in "/", so paths can be appended: a base ending in "/api"
        // becomes ".../api/", and getWebBaseUrl then gives ".../api/h5/". A base that already ends
        // in "/" is kept as it is.
        return url.endsWith("/") ? url : url + "/";
    }

    /** Where the app's web pages are: the {@value #WEB_PATH} folder under the API's base address. */
    public String getWebBaseUrl() {
        return getApiBaseUrl() + WEB_PATH;
    }

    /** Where the app's images are: the API's base address. */
    public String getImageBaseUrl() {
        return getApiBaseUrl();
    }

    /** Where the game SDK's API is: the sdk/ folder under the API's base address. */
    public String getSdkBaseUrl() {
        return getApiBaseUrl() + "sdk/";
    }

    /** The system property naming the test environment the app runs against ("a" or "c"); unset for the live one. */
    public static final String ENV_PROPERTY = "gamebox.env";

    /** Whether the app runs against test environment A. */
    public boolean isTestA() {
        // equalsIgnoreCase is false for an unset (null) property, so unset means the live
        // environment; "A" counts the same as "a".
        return "a".equalsIgnoreCase(System.getProperty(ENV_PROPERTY));
    }

    /** Whether the app runs against test environment C. */
    public boolean isTestC() {
        // Same rule as isTestA: unset is never C, and "C" counts the same as "c".
        return "c".equalsIgnoreCase(System.getProperty(ENV_PROPERTY));
    }

    /** The system property set when the search box's hint words come in their own colours (the box leaves them as they are). */
    public static final String CUSTOM_SEARCH_HINT_PROPERTY = "gamebox.customSearchHint";

    /** The system property set when the search box has a look of its own (the box leaves its hint colour as it is). */
    public static final String CUSTOM_SEARCH_STYLE_PROPERTY = "gamebox.customSearchStyle";

    /** Whether the search box's hint words come in their own colours. */
    public boolean isCustomSearchHint() {
        // Boolean.getBoolean is true only for the text "true" in any case; an unset or other value
        // gives false.
        return Boolean.getBoolean(CUSTOM_SEARCH_HINT_PROPERTY);
    }

    /** Whether the search box has a look of its own. */
    public boolean isCustomSearchStyle() {
        return Boolean.getBoolean(CUSTOM_SEARCH_STYLE_PROPERTY);
    }

    /** Turns to the backup address after a failed start; the address is one setting, so the same one is asked again. */
    public void switchDomain() {
    }
}
