/*
 * Splits the changes by state, keeping added and changed entities that the migration holds.
 */
package com._1c.dmf.v8.internal.integration;

import com._1c.dmf.model.changes.ChangesModel;
import com._1c.dmf.model.entities.Entity;
import com.google.common.collect.*;

import java.util.*;

public class ChangesModelAnalyzer implements IChangesModelAnalyzer {

	/**
	 * These constants are the keys of the map that analyzeChanges returns. MigrationLogSerializer
	 * writes each state by its constant name, so renaming a constant changes the stored log text.
	 */
	public enum EntityState {
		ADDED, CHANGED, REMOVED
	}

	@Override
	public Map<EntityState, Set<Entity>> analyzeChanges(ChangesModel changesModel, Set<Entity> entitiesInMigrationModel) {
		// Added and changed entities are narrowed to those in the migration model, while removed
		// ones pass through whole. For example, added {A, B} with migration model {A} gives ADDED
		// {A}. Sets.intersection returns live views of both inputs rather than copies.
		// ImmutableMap.of iterates in ADDED, CHANGED, REMOVED order.
		return ImmutableMap.of(
				EntityState.ADDED, Sets.intersection(changesModel.addedEntities(), entitiesInMigrationModel),
				EntityState.CHANGED, Sets.intersection(changesModel.changedEntities(), entitiesInMigrationModel),
				EntityState.REMOVED, changesModel.removedEntities());
	}

}
