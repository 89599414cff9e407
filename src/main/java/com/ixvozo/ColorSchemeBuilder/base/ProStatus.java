/*
 * Keeps the pro state in one static flag shared by all instances. from returns a fresh instance
 * without reading the context, so every instance reads and writes the same value.
 */
package com.ixvozo.ColorSchemeBuilder.base;

import android.content.Context;

/**
 * Pro state of the app. It is valid only after the billing service reported the pro purchase
 * in this process: nothing is stored, so no setting or date can turn it on.
 */
public class ProStatus {

    private static boolean proPurchased = false;

    public static ProStatus from(Context context) {
        return new ProStatus();
    }

    public boolean isProValid() {
        return proPurchased;
    }

    /**
     * Called by the billing callbacks of BaseDrawerActivity with what the service reported.
     */
    void setProPurchased(boolean purchased) {
        // Package-private, so only classes in the base package can change it.
        proPurchased = purchased;
    }
}
