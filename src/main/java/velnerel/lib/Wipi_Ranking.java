/*
 * Posts a purchase as a form-encoded body of id, pid and price, on a new thread for each call.
 * Failures and non-200 answers only go to the log, so the caller never learns the outcome.
 */
package velnerel.lib;

import android.util.Log;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import velnerel.game.Taxi.GG.R;

/** The ranking server's client, at the address of string ranking_url. */
public class Wipi_Ranking {

	/** Sends a purchase to the ranking server, off the UI thread. */
	public void cashReg(final String id, final String pid, final int price) {
		final String url = Gcanvas.mC.getString(R.string.ranking_url);
		new Thread(new Runnable() {
			public void run() {
				try {
					// id and pid are URL-encoded; price is an int, so its digits need no encoding.
					String body = "id=" + URLEncoder.encode(id, "UTF-8") + "&pid=" + URLEncoder.encode(pid, "UTF-8") + "&price=" + price;
					HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
					con.setDoOutput(true);
					con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					try (OutputStream out = con.getOutputStream()) {
						out.write(body.getBytes(StandardCharsets.UTF_8));
					}
					// getResponseCode waits for the server's answer, so the request is complete
					// before disconnect.
					if (con.getResponseCode() != 200)
						Log.w("Wipi_Ranking", "cashReg answered " + con.getResponseCode());
					con.disconnect();
				} catch (Exception e) {
					Log.w("Wipi_Ranking", "cashReg not sent: " + e);
				}
			}
		}).start();
	}
}
