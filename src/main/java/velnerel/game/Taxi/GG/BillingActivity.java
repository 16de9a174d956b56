/*
 * Drives one consumable in-app purchase for a store proxy object through the IabHelper billing
 * library. runBillService creates and sets up the helper on first use. It then calls bill, which
 * stores the proxy in the static tmpProxy and queries the inventory. The inventory callback either
 * consumes an existing purchase of the proxy's product or launches the purchase flow, whose result
 * returns through onActivityResult to the purchase callback; that callback checks the product and
 * payload before consuming. A successful consume hands the receipt to the proxy and closes it with
 * true, while failures show resMsg in a dialog and close the proxy through releaseBillconn.
 */
package velnerel.game.Taxi.GG;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;

import google.billing.util.IabHelper;
import google.billing.util.IabResult;
import google.billing.util.Inventory;
import google.billing.util.Purchase;

import java.util.UUID;

import velnerel.game.billing.InAppVerify;

public class BillingActivity extends FragmentActivity {

    /**
     * Proxy of the purchase in progress: bill sets it, all three callbacks read it, and
     * releaseBillconn clears it.
     */
    public static MSStoreProxy tmpProxy = null;
    // Billing
    IabHelper mHelper = null;
    /**
     * Text of the failure dialogs. bill resets it to a generic message, and the callbacks replace
     * it with the detailed result only when the helper's debug logging is on.
     */
    static String resMsg;

    // Callback for when a purchase is finished
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            if (mHelper != null) {
                if (result.isFailure()) {
                    // This response code closes the proxy without a dialog; every other failure
                    // shows resMsg first.
                    if (result.getResponse() == -1005) {
                        // 유저가 폐쇄한 경우입니다.
                        releaseBillconn();
                    } else {
                        if (mHelper.mDebugLog) {
                            resMsg = "Error purchasing: " + result;
                        }
                        showDialog(resMsg);
                        releaseBillconn();
                    }
                } else if (null != tmpProxy) {
                    // Consumes only when the product matches and the payload equals the UUID that
                    // bill stored in strItemName. For example, a payload mismatch leads to
                    // releaseBillconn, which closes the proxy with bSuccess still false.
                    if (purchase.getSku().equals(tmpProxy.strPID) && (purchase.getDeveloperPayload().equals(tmpProxy.strItemName))) {
                        try {
                            // The consume result arrives in mConsumeFinishedListener.
                            mHelper.consumeAsync(purchase, mConsumeFinishedListener);
                        } catch (IabHelper.IabAsyncInProgressException e) {
                            releaseBillconn();
                        }
                    } else {
                        // 결제가 인가되였지만 item이 틀린경우
                        releaseBillconn();
                    }
                }
            }
        }
    };
    // Called when consumption is complete
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            if (mHelper != null) {
                boolean bOK = result.isSuccess(); //영수증을 소거하는것이 성공하였는가?
                if (bOK) {
                    if (null != tmpProxy) {
                        // Sets the flag, hands the receipt JSON and signature to the proxy, then
                        // closes it with true; tmpProxy is not cleared on this path.
                        tmpProxy.bSuccess = true;
                        tmpProxy.onItemPurchaseComplete(purchase.getOriginalJson(), purchase.getSignature());
                        tmpProxy.onClose(true);
                    }
                } else {
                    if (mHelper.mDebugLog) {
                        resMsg = "Error purchasing: " + result;
                    }
                    showDialog(resMsg);
                    releaseBillconn();
                }
            }
        }
    };
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            // Ends the helper's async-in-progress state before the consume or purchase call below
            // starts another operation.
            if (mHelper != null) mHelper.flagEndAsync();

            if (result.isFailure()) {
                if (mHelper.mDebugLog) {
                    resMsg = "Error purchasing: " + result;
                }
                showDialog(resMsg);
                releaseBillconn();
            } else {
                try {
                    // An earlier unconsumed purchase of the same product is consumed and credited
                    // instead of being bought again. Otherwise the purchase flow starts with
                    // request code 10001 and the fresh UUID as developer payload, which
                    // mPurchaseFinishedListener later compares.
                    if (inventory.hasPurchase(tmpProxy.strPID)) {
                        mHelper.consumeAsync(
                                inventory.getPurchase(tmpProxy.strPID),
                                mConsumeFinishedListener);
                    } else {
                        mHelper.launchPurchaseFlow(BillingActivity.this, tmpProxy.strPID,
                                10001, mPurchaseFinishedListener,
                                tmpProxy.strItemName);
                    }
                } catch (IabHelper.IabAsyncInProgressException e) {
                    releaseBillconn();
                }
            }
        }
    };

    public static boolean bInitChecked = false;

    public static String AID = "";
    public static String CID = "";
    public static String PID = "";

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        // Below HONEYCOMB it returns null, leaving view creation to the inflater's default path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            return super.onCreateView(parent, name, context, attrs);
        }

        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Posts to the UI thread because billing callbacks call it; the dialog has only an OK button,
     * which dismisses it.
     */
    protected void showDialog(final String strMsg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(BillingActivity.this).setIcon(android.R.drawable.ic_dialog_info).setTitle(getString(android.R.string.dialog_alert_title)).setMessage(strMsg)
                        .setPositiveButton(getString(android.R.string.ok), null)
                        .show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Nulling mHelper makes the purchase and consume listeners ignore late results, and makes
        // the next runBillService set up a new helper.
        if (mHelper != null) {
            mHelper.disposeWhenFinished();
        }
        mHelper = null;
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * With a helper present, it returns false while an operation is in progress and bill's result
     * otherwise. On first use it returns true once setup was attempted, even if startSetup threw.
     * bill then runs later on the UI thread only if setup succeeds, and its return value is
     * dropped.
     */
    protected boolean runBillService(final Object proxy) {
        boolean bStarted = false;

        if (mHelper != null) {
            if (mHelper.mAsyncInProgress) bStarted = false;
            else bStarted = bill(proxy);
        } else {

            mHelper = new IabHelper(this, CID);
            try {
                mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                    public void onIabSetupFinished(IabResult result) {
                        if (!result.isSuccess()) {
                            resMsg = "Problem setting up in-app billing: " + result;
                            showDialog(resMsg);

                            return;
                        }

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                bill(proxy);
                            }
                        });
                    }


                });
            } catch (Exception e) {
                InAppVerify.reportError(this, "Taxi2:InApp Setup error:\n" + e.toString());
                InAppVerify.showMessageDialog("Problem setting up in-app billing");
            } finally {
                bStarted = true;
            }
        }

        return bStarted;
    }

    /**
     * Returns true only if the inventory query was started. Any exception, including a proxy that
     * is not an MSStoreProxy, silently yields false. Each call draws a new random UUID as the
     * purchase payload.
     */
    private boolean bill(Object proxy) {
        boolean bStarted = false;
        try {
            tmpProxy = (MSStoreProxy) proxy;
            tmpProxy.bSuccess = false;
            tmpProxy.strItemName = UUID.randomUUID().toString();

            resMsg = "In-Apps billing failed.\r\nTry again later,please.";
            mHelper.queryInventoryAsync(mGotInventoryListener);
            bStarted = true;
        } catch (Exception e) {
        }
        return bStarted;
    }

    /**
     * Closes the proxy with the current bSuccess, which is false unless a consume succeeded, then
     * drops the reference.
     */
    private void releaseBillconn() {
        if (null != tmpProxy) {
            tmpProxy.onClose(tmpProxy.bSuccess);
            tmpProxy = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // The helper handles results of its own purchase flow. Exceptions from it are
            // swallowed, and the result then goes on to the superclass.
            if ((mHelper != null) && (mHelper.handleActivityResult(requestCode,
                    resultCode, data))) {
                // handled by the billing helper
                return;
            }
        } catch (Exception e) {
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
