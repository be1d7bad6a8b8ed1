/*
 * An entry per analysed entity with its locality ids in both models, 0 where one lacks it.
 */
package com._1c.dmf.v8.internal.integration.migrationlog;

import com._1c.dmf.v8.internal.integration.ChangesModelAnalyzer.EntityState;

import java.util.List;

public record MigrationLog(List<Entry> entries) {

	public record Entry(EntityState state, String name, long oldLocalityId, long newLocalityId) {
	}

}
