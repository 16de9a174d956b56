/*
 * Reads a UTF-8 text asset line by line and keeps each line that has any non-blank character as
 * one entry, so getLength counts only those lines. A missing asset throws
 * IllegalArgumentException.
 */
package velnerel.lib;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Vector;

/** A script of the assets: one entry a line. */
public class LoadScript {

	Vector<String> entries = new Vector<String>();

	public LoadScript(String name) {
		try (BufferedReader in = new BufferedReader(new InputStreamReader(Gcanvas.mC.getAssets().open(name), StandardCharsets.UTF_8))) {
			for (String line; (line = in.readLine()) != null;)
				if (!line.trim().isEmpty())
					entries.add(line);
		} catch (IOException e) {
			throw new IllegalArgumentException("no script " + name, e);
		}
	}

	public int getLength() {
		return entries.size();
	}
}
