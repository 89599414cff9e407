/*
 * Stand-in for the in-app billing helper's inventory (see IabHelper): the owned items.
 */
package com.android.vending.billing.util;

import java.util.Set;

public class Inventory {
    private final Set<String> ownedSkus;

    Inventory(Set<String> ownedSkus) {
        this.ownedSkus = ownedSkus;
    }

    public boolean hasPurchase(String sku) {
        return ownedSkus.contains(sku);
    }
}
