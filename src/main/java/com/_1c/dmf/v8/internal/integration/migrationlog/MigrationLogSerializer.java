/*
 * Writes the migration log as the count, then {state, name, old id, new id} per entry.
 */
package com._1c.dmf.v8.internal.integration.migrationlog;

import com._1c.dmf.v8.internal.integration.IListStreamSerializer;
import com._1c.v8.core.streams.api.IListOutStream;

public class MigrationLogSerializer implements IListStreamSerializer<MigrationLog> {

	@Override
	public void serialize(IListOutStream listOutStream, MigrationLog migrationLog) {
		IListStreamSerializer.putCountedList(listOutStream, migrationLog.entries(), entry -> {
			listOutStream.put(entry.state().name());
			listOutStream.put(entry.name());
			listOutStream.put(entry.oldLocalityId());
			listOutStream.put(entry.newLocalityId());
		});
	}

}
