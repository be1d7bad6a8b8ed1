/*
 * One entry per analysed entity: its state, name and locality ids in the old and the new model,
 * 0 where a model lacks it.
 */
package com._1c.dmf.v8.internal.integration.migrationlog;

import com._1c.dmf.v8.internal.integration.ChangesModelAnalyzer.EntityState;

import java.util.List;

public record MigrationLog(List<Entry> entries) {

	public record Entry(EntityState state, String name, long oldLocalityId, long newLocalityId) {
	}

}
