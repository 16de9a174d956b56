package velnerel.game.Taxi.GG;

/** One purchase request: product nType of the product_id and product_price arrays. */
public class MSStoreProxy {

	public interface InAppResult {
		void onPurchaseDone(MSStoreProxy proxy, boolean bResult);
	}

	public int nType;
	public String strPID;
	public int nPrice;
	public String strItemName;
	public boolean bSuccess = false;
	InAppResult result;

	public MSStoreProxy(int nType, InAppResult result) {
		this.nType = nType;
		this.result = result;
		strPID = ArmActivity.mInstance.getResources().getStringArray(R.array.product_id)[nType];
		nPrice = ArmActivity.mInstance.getResources().getIntArray(R.array.product_price)[nType];
	}

	/** The bought product takes effect: product 0 removes the ads. */
	public void onItemPurchaseComplete(String strJson, String strSignature) {
		if (nType == 0)
			ArmActivity.mInstance.disableAd();
	}

	public void onClose(boolean bResult) {
		result.onPurchaseDone(this, bResult);
	}
}
