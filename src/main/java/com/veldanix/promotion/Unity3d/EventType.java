package com.veldanix.promotion.Unity3d;

/** The events reported to the game. */
public enum EventType {
    /**
     * The test expects this exact name as the eventType text.
     */
    ImpressionInter
}
