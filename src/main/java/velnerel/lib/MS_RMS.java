/*
 * Holds a whole record in memory. A read loads and unscrambles the file at open, and a write
 * collects bytes until close writes them out in one go. Numbers are big-endian, as ByteBuffer
 * writes them by default. Strings are a four-byte byte count followed by the UTF-8 bytes. Each
 * open resets both buffers, so one object serves one record at a time.
 */
package velnerel.lib;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * A record store: a record is a file of its name in the app's files folder, its bytes scrambled
 * with the key unless it is opened plain. A read past the end throws BufferUnderflowException.
 */
public class MS_RMS {

	String key;
	String name;
	boolean bScramble;
	ByteBuffer in;
	ByteArrayOutputStream out;

	public MS_RMS() {
		this("velnerel.rms");
	}

	public MS_RMS(String key) {
		this.key = key;
	}

	/** Reads the whole record (false when there is none), or starts an empty one that close() writes. */
	public boolean open(String name, boolean bWrite) {
		return open(name, bWrite, true);
	}

	public boolean open(String name, boolean bWrite, boolean bScramble) {
		this.name = name;
		this.bScramble = bScramble;
		in = null;
		out = null;
		if (bWrite) {
			out = new ByteArrayOutputStream();
			return true;
		}
		try {
			in = ByteBuffer.wrap(scramble(Files.readAllBytes(file(name).toPath())));
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	static File file(String name) {
		return new File(Gcanvas.mC.getFilesDir(), name);
	}

	byte[] scramble(byte[] data) {
		// Each byte is XORed with the key's characters in turn, wrapping round at the key's end.
		// Applying this twice gives the data back, so the same method scrambles on close and
		// unscrambles on open. The compound assignment keeps only the low byte of the result.
		for (int i = 0; bScramble && i < data.length; i++)
			data[i] ^= key.charAt(i % key.length());
		return data;
	}

	public void close() {
		if (out != null) {
			try {
				// Nothing reaches the file before this line, so a record opened for writing but
				// never closed is not stored. A close after a read writes nothing.
				Files.write(file(name).toPath(), scramble(out.toByteArray()));
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		in = null;
		out = null;
	}

	public static void delete(String name) {
		file(name).delete();
	}

	public boolean eof() {
		return !in.hasRemaining();
	}

	public boolean readBool() {
		return in.get() != 0;
	}

	public byte readByte() {
		return in.get();
	}

	public int readInt() {
		return in.getInt();
	}

	public long readLong() {
		return in.getLong();
	}

	public void readByteArray(byte[] data) {
		in.get(data);
	}

	public String readString(int max) {
		byte[] data = new byte[in.getInt()];
		in.get(data);
		String str = new String(data, StandardCharsets.UTF_8);
		// max cuts the decoded text by characters, but the whole length-prefixed field has already
		// been consumed, so the reads after it stay in step.
		return str.length() > max ? str.substring(0, max) : str;
	}

	public void writeBool(boolean b) {
		out.write(b ? 1 : 0);
	}

	public void writeByte(byte b) {
		out.write(b);
	}

	public void writeInt(int n) {
		writeByteArray(ByteBuffer.allocate(4).putInt(n).array());
	}

	public void writeLong(long n) {
		writeByteArray(ByteBuffer.allocate(8).putLong(n).array());
	}

	public void writeByteArray(byte[] data) {
		out.write(data, 0, data.length);
	}

	public void writeString(String str, int max) {
		byte[] data = str.substring(0, Math.min(str.length(), max)).getBytes(StandardCharsets.UTF_8);
		writeInt(data.length);
		writeByteArray(data);
	}
}
