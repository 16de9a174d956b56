/* Stand-in for Google Play billing's purchase: the SKU and payload asked for; the stand-in signs nothing. */
package google.billing.util;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {

	String mSku;
	String mDeveloperPayload;

	Purchase(String sku, String developerPayload) {
		mSku = sku;
		mDeveloperPayload = developerPayload;
	}

	public String getSku() {
		return mSku;
	}

	public String getDeveloperPayload() {
		return mDeveloperPayload;
	}

	public String getOriginalJson() {
		try {
			return new JSONObject().put("productId", mSku).put("developerPayload", mDeveloperPayload).toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	public String getSignature() {
		return "";
	}
}
