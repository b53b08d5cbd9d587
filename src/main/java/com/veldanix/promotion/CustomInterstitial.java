package com.veldanix.promotion;

import java.io.File;

/** One loaded interstitial: the waterfall entry and its four downloaded files. */
public class CustomInterstitial {
    /**
     * Every field is null until assigned; this class checks nothing.
     */
    public File videoFile;
    public File ivHeaderFile;
    public File ivLogoFile;
    public File ivPlayFile;
    public Waterfall.AdData adData;
}
