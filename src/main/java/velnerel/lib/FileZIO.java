package velnerel.lib;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

/** Reads a GZIP file of the app's files folder as DataInputStream does. */
public class FileZIO {

	DataInputStream in;

	/** False when the file is missing or can't be read. */
	public boolean open(String name, boolean bWrite) {
		try {
			in = new DataInputStream(stream(new FileInputStream(MS_RMS.file(name))));
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	InputStream stream(InputStream file) throws IOException {
		return new GZIPInputStream(file);
	}

	public byte readByte() throws IOException {
		return in.readByte();
	}

	public int readInt() throws IOException {
		return in.readInt();
	}

	public void close() {
		try {
			in.close();
		} catch (IOException e) {
		}
	}
}
