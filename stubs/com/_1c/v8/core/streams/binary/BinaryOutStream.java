/* Stand-in for the list streams: list bounds as bytes 1 and 2, values as DataOutputStream writes them. */
package com._1c.v8.core.streams.binary;

import com._1c.v8.core.streams.api.IListOutStream;

import java.io.*;

public class BinaryOutStream implements IListOutStream {

	private final DataOutputStream out;

	public BinaryOutStream(OutputStream out) {
		this.out = new DataOutputStream(out);
	}

	private interface Write {
		void run() throws IOException;
	}

	private static void write(Write write) {
		try {
			write.run();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	@Override
	public void putBeginOfList() {
		write(() -> out.write(1));
	}

	@Override
	public void putEndOfList() {
		write(() -> out.write(2));
	}

	@Override
	public void put(String value) {
		write(() -> out.writeUTF(value));
	}

	@Override
	public void put(boolean value) {
		write(() -> out.writeBoolean(value));
	}

	@Override
	public void put(long value) {
		write(() -> out.writeLong(value));
	}

	@Override
	public void close() {
		write(out::close);
	}

}
