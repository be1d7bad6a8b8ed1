/*
 * Declares the creation of the schema changes of a migration.
 */
package com._1c.dmf.v8.internal.integration.dbschema;

import com._1c.dmf.model.changes.ChangesModel;
import com._1c.dmf.model.entities.Entity;

import java.util.Set;

public interface IDbSchemaChangesCreator {

	DbSchemaChanges create(ChangesModel changesModel, Set<Entity> entitiesInMigrationModel);

}
