/*
 * Names the added and the changed entities of the migration model, each sorted, one a line.
 */
package com._1c.dmf.v8.internal.integration.dbschema;

import com._1c.dmf.model.changes.ChangesModel;
import com._1c.dmf.model.entities.Entity;
import com._1c.dmf.v8.internal.integration.ChangesModelAnalyzer.EntityState;
import com._1c.dmf.v8.internal.integration.IChangesModelAnalyzer;
import com.google.inject.Inject;

import java.util.*;
import java.util.stream.Collectors;

public class DbSchemaChangesCreator implements IDbSchemaChangesCreator {

	@Inject
	private IChangesModelAnalyzer changesModelAnalyzer;

	@Override
	public DbSchemaChanges create(ChangesModel changesModel, Set<Entity> entitiesInMigrationModel) {
		// The analyzer has already narrowed added and changed entities to the migration model.
		// Removed entities are in its map but are never read here, so they never reach the table
		// texts.
		Map<EntityState, Set<Entity>> changes = changesModelAnalyzer.analyzeChanges(changesModel, entitiesInMigrationModel);
		// The map is read by key, so an analyzer whose map lacks ADDED or CHANGED passes null to
		// names, which then throws NullPointerException.
		return new DbSchemaChanges(names(changes.get(EntityState.ADDED)), names(changes.get(EntityState.CHANGED)));
	}

	private static String names(Set<Entity> entities) {
		// Names are sorted in natural String order and joined with newlines, with no trailing
		// newline, and duplicate names are kept. For example, {Document.Order, Catalog.Clients}
		// gives "Catalog.Clients\nDocument.Order". An empty set gives an empty string.
		return entities.stream().map(Entity::getName).sorted().collect(Collectors.joining("\n"));
	}

}
