package com.veldanix.promotion;

/** Keeps the callbacks that the game handed in for the current load, for the whole process. */
public class CallbackHandler {
    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static final CallbackHandler instance = new CallbackHandler();

    public PromotionActivity.PromotionActivityCallbacks callbacks = new PromotionActivity.PromotionActivityCallbacks();

    public static CallbackHandler getInstance() {
        return instance;
    }
}
