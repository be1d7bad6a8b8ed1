/*
 * Declares the split of the compared changes by entity state.
 */
package com._1c.dmf.v8.internal.integration;

import com._1c.dmf.model.changes.ChangesModel;
import com._1c.dmf.model.entities.Entity;
import com._1c.dmf.v8.internal.integration.ChangesModelAnalyzer.EntityState;

import java.util.*;

public interface IChangesModelAnalyzer {

	Map<EntityState, Set<Entity>> analyzeChanges(ChangesModel changesModel, Set<Entity> entitiesInMigrationModel);

}
