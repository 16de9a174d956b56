/*
 * Stand-in for Google Play's in-app billing helper: the billing service is not rebuilt here.
 * It answers unpaid: a purchase fails unless a test's own call to setPaid marked that product
 * paid. A paid product comes back with the SKU and payload asked for and stays owned until it is
 * consumed. Results are handed to the listeners at once, on the caller's thread.
 */
package google.billing.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class IabHelper {

	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_ERROR = 6;
	public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

	static final Set<String> paid = new HashSet<String>();
	/** Bought and not yet consumed, by SKU. */
	public static final Map<String, Purchase> owned = new HashMap<String, Purchase>();

	public boolean mDebugLog = false;
	public boolean mAsyncInProgress = false;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	public static class IabAsyncInProgressException extends Exception {
		public IabAsyncInProgressException(String message) {
			super(message);
		}
	}

	public IabHelper(Context context, String base64PublicKey) {
	}

	/** A test's own call: the store takes payment for sku from now on. */
	public static void setPaid(String sku) {
		paid.add(sku);
	}

	void flagStartAsync(String operation) throws IabAsyncInProgressException {
		if (mAsyncInProgress)
			throw new IabAsyncInProgressException("Can't start " + operation + ": another operation is in progress.");
		mAsyncInProgress = true;
	}

	public void flagEndAsync() {
		mAsyncInProgress = false;
	}

	public void startSetup(OnIabSetupFinishedListener listener) {
		listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
	}

	public void queryInventoryAsync(QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
		flagStartAsync("refresh inventory");
		listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."),
				new Inventory(new HashMap<String, Purchase>(owned)));
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener,
			String extraData) throws IabAsyncInProgressException {
		flagStartAsync("launchPurchaseFlow");
		flagEndAsync();
		if (!paid.contains(sku)) {
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_ERROR, "Not paid: " + sku), null);
			return;
		}
		Purchase purchase = new Purchase(sku, extraData);
		owned.put(sku, purchase);
		listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
	}

	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) throws IabAsyncInProgressException {
		flagStartAsync("consume");
		flagEndAsync();
		boolean bOwned = owned.remove(purchase.getSku()) != null;
		listener.onConsumeFinished(purchase, bOwned ? new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku())
				: new IabResult(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, "Item not owned: " + purchase.getSku()));
	}

	/** No purchase screen is started by this stand-in, so no activity result is its own. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void disposeWhenFinished() {
	}
}
