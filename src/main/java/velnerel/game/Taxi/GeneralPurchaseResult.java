package velnerel.game.Taxi;

import velnerel.game.Taxi.GG.MSStoreProxy;

/** The usual end of a purchase: var_.onGeneralPurchaseDone with the bought item's name. */
public class GeneralPurchaseResult implements MSStoreProxy.InAppResult {

	String itemAlias;

	public GeneralPurchaseResult(String itemAlias) {
		this.itemAlias = itemAlias;
	}

	public void onPurchaseDone(MSStoreProxy proxy, boolean bResult) {
		var_.onGeneralPurchaseDone(proxy, itemAlias, bResult);
	}
}
