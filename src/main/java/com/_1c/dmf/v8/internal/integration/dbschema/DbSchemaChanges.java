/*
 * The tables a migration adds and changes, one name a line.
 */
package com._1c.dmf.v8.internal.integration.dbschema;

public class DbSchemaChanges {

	private final String newTables;
	private final String changedTables;

	public DbSchemaChanges(String newTables, String changedTables) {
		this.newTables = newTables;
		this.changedTables = changedTables;
	}

	public String getNewTables() {
		return newTables;
	}

	public String getChangedTables() {
		return changedTables;
	}

}
