/*
 * Holds the server's parsed list of promoted apps. Gson fills the private fields by name, so they
 * need no setters, and the getters are the only way in.
 */
package com.veldanix.promotion;

import java.util.ArrayList;
import java.util.List;

/** The server's list of promoted apps, read by Gson from {"apps":[{...}]}, tried in order. */
public class Waterfall {
    /**
     * Starts as an empty list; Gson builds the object through the no-argument constructor, so JSON
     * without an apps member keeps this empty list.
     */
    private List<AdData> apps = new ArrayList<>();

    public List<AdData> getApps() {
        return apps;
    }

    public static class AdData {
        private String appBundle;
        private String adName;
        private String waterfallName;
        private String videoUrl;
        private String headerImageUrl;
        private String logoImageUrl;
        private String playImageUrl;

        public String getAppBundle() {
            return appBundle;
        }

        public String getAdName() {
            return adName;
        }

        public String getWaterfallName() {
            return waterfallName;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public String getHeaderImageUrl() {
            return headerImageUrl;
        }

        public String getLogoImageUrl() {
            return logoImageUrl;
        }

        public String getPlayImageUrl() {
            return playImageUrl;
        }
    }
}
