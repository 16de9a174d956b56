package velnerel.lib;

/** Frame timing: MainViewT counts the frames. */
public class Timer {

	static int nFrame = 0;

	/** Goes from from to to over frames frames, then again. */
	public static int getFrameLoop(int from, int to, int frames) {
		return from + (to - from) * (nFrame % frames) / frames;
	}
}
