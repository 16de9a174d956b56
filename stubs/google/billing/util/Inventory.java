/* Stand-in for Google Play billing's inventory: the purchases owned and not yet consumed. */
package google.billing.util;

import java.util.Map;

public class Inventory {

	Map<String, Purchase> mPurchaseMap;

	Inventory(Map<String, Purchase> purchases) {
		mPurchaseMap = purchases;
	}

	public boolean hasPurchase(String sku) {
		return mPurchaseMap.containsKey(sku);
	}

	public Purchase getPurchase(String sku) {
		return mPurchaseMap.get(sku);
	}
}
