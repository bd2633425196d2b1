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
        String url = System.getProperty(PROPERTY, DEFAULT_API);
        return url.endsWith("/") ? url : url + "/";
    }

    /** Where the app's web pages are: the {@value #WEB_PATH} folder under the API's base address. */
    public String getWebBaseUrl() {
        return getApiBaseUrl() + WEB_PATH;
    }
}
