/*
 * Writes control results as the count, then {name, success} per result.
 */
package com._1c.dmf.v8.internal.integration;

import com._1c.dmf.migrator.ControlResult;
import com._1c.v8.core.streams.api.IListOutStream;

import java.util.List;

public class ControlResultsSerializer implements IListStreamSerializer<List<ControlResult>> {

	@Override
	public void serialize(IListOutStream listOutStream, List<ControlResult> controlResults) {
		// For example, [(Catalog.Clients, true)] is written as {1, {Catalog.Clients, true}}. The
		// count is taken from size() before the items are written, so the list must not change
		// while it is written.
		IListStreamSerializer.putCountedList(listOutStream, controlResults, controlResult -> {
			listOutStream.put(controlResult.name());
			listOutStream.put(controlResult.success());
		});
	}

}
