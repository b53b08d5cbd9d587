package com.veldanix.promotion;

/** Addresses on the promotion server, set by the system property promotion.server. */
public class URLHelper {
    public static String getWaterfallURL(String adType, String bundle) {
        return System.getProperty("promotion.server", "http://localhost:8080") + "/waterfall/" + adType + "/" + bundle;
    }
}
