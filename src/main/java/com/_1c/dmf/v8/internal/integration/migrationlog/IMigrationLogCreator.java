/*
 * Declares the creation of the migration log from the analysed changes and both models.
 */
package com._1c.dmf.v8.internal.integration.migrationlog;

import com._1c.dmf.model.configuration.ConfigurationModel;
import com._1c.dmf.model.entities.Entity;
import com._1c.dmf.v8.internal.integration.ChangesModelAnalyzer.EntityState;

import java.util.*;

public interface IMigrationLogCreator {

	MigrationLog create(Map<EntityState, Set<Entity>> changes, ConfigurationModel oldModel, ConfigurationModel newModel);

}
