/*
 * Logs each analysed entity with the locality ids of its namesakes in both models.
 */
package com._1c.dmf.v8.internal.integration.migrationlog;

import com._1c.dmf.model.configuration.ConfigurationModel;
import com._1c.dmf.model.entities.Entity;
import com._1c.dmf.v8.internal.integration.ChangesModelAnalyzer.EntityState;

import java.util.*;

public class MigrationLogCreator implements IMigrationLogCreator {

	@Override
	public MigrationLog create(Map<EntityState, Set<Entity>> changes, ConfigurationModel oldModel,
			ConfigurationModel newModel) {
		List<MigrationLog.Entry> entries = new ArrayList<>();
		// Entries follow the map's iteration order and then each set's order. With the map from
		// ChangesModelAnalyzer, that is added, then changed, then removed entities. Both ids are
		// looked up by name rather than taken from the entity itself.
		changes.forEach((state, entities) -> entities.forEach(entity -> entries.add(new MigrationLog.Entry(state,
				entity.getName(), localityId(oldModel, entity.getName()), localityId(newModel, entity.getName())))));
		return new MigrationLog(entries);
	}

	/**
	 * This is a linear scan for the first entity with exactly this name, so building each entry
	 * costs one pass over each model. A name missing from the model gives 0, so an added entity
	 * logs old id 0 and a removed one logs new id 0. Optional.map turns a null id into an empty
	 * result, so a null id also gives 0.
	 */
	private static long localityId(ConfigurationModel model, String name) {
		return model.entities().stream()
				.filter(entity -> entity.getName().equals(name))
				.findFirst()
				.map(Entity::getLocalityId)
				.orElse(0L);
	}

}
