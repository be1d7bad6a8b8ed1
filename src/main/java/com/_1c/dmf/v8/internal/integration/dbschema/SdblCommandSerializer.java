/*
 * Writes a schema command text as one list holding it.
 */
package com._1c.dmf.v8.internal.integration.dbschema;

import com._1c.v8.core.streams.api.IListOutStream;

public class SdblCommandSerializer implements ISdblCommandSerializer {

	@Override
	public void serialize(IListOutStream listOutStream, String command) {
		listOutStream.putBeginOfList();
		listOutStream.put(command);
		listOutStream.putEndOfList();
	}

}
