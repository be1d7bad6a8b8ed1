/* Stand-in for the list streams: a writer of nested lists. */
package com._1c.v8.core.streams.api;

public interface IListOutStream extends AutoCloseable {

	void putBeginOfList();

	void putEndOfList();

	void put(String value);

	void put(boolean value);

	void put(long value);

	@Override
	void close();

}
