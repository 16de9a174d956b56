package velnerel.game.billing;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;

import velnerel.game.Taxi.GG.ArmActivity;

/** Reports of the in-app billing's errors. */
public class InAppVerify {

	public static void reportError(Context context, String strError) {
		Log.e("InAppVerify", context.getPackageName() + ": " + strError);
	}

	/** Shows the message in a dialog over the game. */
	public static void showMessageDialog(final String strMsg) {
		final ArmActivity activity = ArmActivity.mInstance;
		activity.runOnUiThread(new Runnable() {
			public void run() {
				new AlertDialog.Builder(activity).setMessage(strMsg).setPositiveButton(android.R.string.ok, null).show();
			}
		});
	}
}
