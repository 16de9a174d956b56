/*
 * Plays each call on its own MediaPlayer fed from an asset file. The player is released when
 * playback completes, or right away when setup fails, in which case a warning is logged and
 * nothing is thrown.
 */
package velnerel.lib;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

/** Sound nIdx is snd/nIdx.wav in the assets. */
public class Sound {

	public static void play(int nIdx, boolean bLoop) {
		MediaPlayer mp = new MediaPlayer();
		try (AssetFileDescriptor fd = Gcanvas.mC.getAssets().openFd("snd/" + nIdx + ".wav")) {
			mp.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
			mp.setLooping(bLoop);
			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				public void onCompletion(MediaPlayer p) {
					p.release();
				}
			});
			mp.prepare();
			mp.start();
		} catch (Exception e) {
			Log.w("Sound", "sound " + nIdx + " not played: " + e);
			mp.release();
		}
	}
}
