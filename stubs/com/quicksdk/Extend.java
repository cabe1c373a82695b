// Stand-in for the QuickSDK channel SDK (a sign-in and billing service that is not rebuilt here).
package com.quicksdk;

public class Extend {
    private static final Extend instance = new Extend();

    public static Extend getInstance() {
        return instance;
    }

    /** The channel type: system property quicksdk.channelType, 0 when unset. */
    public int getChannelType() {
        return Integer.getInteger("quicksdk.channelType", 0);
    }

    /** This stand-in's channels have no parent channel: 0. */
    public int getParentChannelType() {
        return 0;
    }
}
