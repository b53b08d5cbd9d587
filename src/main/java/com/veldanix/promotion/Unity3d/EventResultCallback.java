/*
 * Declares the callback through which the game receives events, and the plain data object whose
 * fields make up each event's JSON.
 */
package com.veldanix.promotion.Unity3d;

/** Implemented by the game (Unity hands it in): gets each event as the JSON of a NativeData. */
public interface EventResultCallback {
    void OnResult(String data);

    /**
     * Each field becomes a JSON string member of the same name; PromotionManagerTest reads
     * eventType, deviceId, adBundle and the others back by exactly these names.
     */
    class NativeData {
        public String eventType;
        public String deviceId;
        public String appBundle;
        public String adBundle;
        public String videoUrl;
        public String date;
        public String storeId;
        public String adType;
        public String adName;

        public NativeData(String eventType, String deviceId, String appBundle, String adBundle, String videoUrl,
                          String date, String storeId, String adType, String adName) {
            this.eventType = eventType;
            this.deviceId = deviceId;
            this.appBundle = appBundle;
            this.adBundle = adBundle;
            this.videoUrl = videoUrl;
            this.date = date;
            this.storeId = storeId;
            this.adType = adType;
            this.adName = adName;
        }
    }
}
