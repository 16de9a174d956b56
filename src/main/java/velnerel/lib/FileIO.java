package velnerel.lib;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

/** Reads a plain file of the app's files folder; a failed read throws UncheckedIOException. */
public class FileIO extends FileZIO {

	@Override
	InputStream stream(InputStream file) {
		return file;
	}

	@Override
	public byte readByte() {
		try {
			return super.readByte();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	@Override
	public int readInt() {
		try {
			return super.readInt();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
