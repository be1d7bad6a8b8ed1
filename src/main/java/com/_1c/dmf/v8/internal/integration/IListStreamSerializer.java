/*
 * Declares a writer of one value into a list stream.
 */
package com._1c.dmf.v8.internal.integration;

import com._1c.v8.core.streams.api.IListOutStream;

import java.util.Collection;
import java.util.function.Consumer;

public interface IListStreamSerializer<T> {

	void serialize(IListOutStream listOutStream, T value);

	/** Writes {count, {item}, {item}, ...}, each item's values put by putItem. */
	static <I> void putCountedList(IListOutStream listOutStream, Collection<I> items, Consumer<I> putItem) {
		listOutStream.putBeginOfList();
		listOutStream.put(items.size());
		for (I item : items) {
			listOutStream.putBeginOfList();
			putItem.accept(item);
			listOutStream.putEndOfList();
		}
		listOutStream.putEndOfList();
	}

}
