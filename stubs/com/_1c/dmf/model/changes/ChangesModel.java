/* Stand-in for the migration engine: the changes between two models. */
package com._1c.dmf.model.changes;

import com._1c.dmf.model.entities.Entity;

import java.util.Set;

public record ChangesModel(Set<Entity> addedEntities, Set<Entity> changedEntities, Set<Entity> removedEntities) {
}
