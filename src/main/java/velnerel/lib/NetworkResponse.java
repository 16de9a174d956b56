package velnerel.lib;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Checks the device's connection when made: onReady(0) when it is up, else 1. */
public abstract class NetworkResponse {

	public static final int ERROR_NO_NETWORK = 1;

	public NetworkResponse() {
		ConnectivityManager cm = (ConnectivityManager) Gcanvas.mC.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		onReady(info != null && info.isConnected() ? 0 : ERROR_NO_NETWORK);
	}

	public abstract void onReady(int nError);
}
