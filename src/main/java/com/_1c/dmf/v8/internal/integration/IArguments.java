/*
 * Declares a store of migration inputs and outputs: readers for the old and new configuration
 * models, a setter for each produced result, and two cleanup operations, one removing a run's
 * outputs and one removing everything.
 */
package com._1c.dmf.v8.internal.integration;

import com._1c.dmf.migrationbuilder.IMigrationBuilder.UsageLevel;
import com._1c.dmf.migrator.ControlResult;
import com._1c.dmf.model.configuration.ConfigurationModel;
import com._1c.dmf.model.entities.Entity;
import com._1c.dmf.v8.internal.integration.migrationlog.MigrationLog;
import com.google.common.collect.SetMultimap;

import java.util.List;

public interface IArguments {

	ConfigurationModel getOldModel();

	ConfigurationModel getNewModel();

	void clearBeforeNewMigration();

	void setNewTables(String newTables);

	void setChangedTables(String changedTables);

	void setMigrationLog(MigrationLog migrationLog);

	void setControlResults(List<ControlResult> controlResults);

	void setEntitiesUsages(SetMultimap<UsageLevel, Entity> entitiesUsages);

	void destroy();

}
