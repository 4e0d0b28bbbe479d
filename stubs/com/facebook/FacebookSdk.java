package com.facebook;

import android.content.Context;

/**
 * Stand-in for the Facebook SDK's start-up (a sign-in service that is not rebuilt here): App calls
 * it once per process, and it does nothing.
 */
public class FacebookSdk {

    /**
     * The real call sets up the SDK.
     */
    public static void sdkInitialize(Context context) {
    }
}
