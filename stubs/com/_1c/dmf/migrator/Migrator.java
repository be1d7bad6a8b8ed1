/* Stand-in for the migration engine: keeps the migration model per data source. */
package com._1c.dmf.migrator;

import com._1c.dmf.model.configuration.ConfigurationModel;
import com._1c.dmf.sqlframework.ISqlDataSource;
import com.google.inject.Singleton;

import java.util.*;
import java.util.concurrent.ConcurrentHashMap;

import static com.google.common.base.Preconditions.checkState;

@Singleton
public class Migrator implements IMigrator {

	private final Map<ISqlDataSource, ConfigurationModel> migrations = new ConcurrentHashMap<>();

	@Override
	public void createMigration(ISqlDataSource sqlDataSource, ConfigurationModel migrationModel) {
		migrations.put(sqlDataSource, migrationModel);
	}

	@Override
	public List<ControlResult> executeMigration(ISqlDataSource sqlDataSource) {
		return created(migrations.get(sqlDataSource)).entities().stream()
				.map(entity -> new ControlResult(entity.getName(), true))
				.toList();
	}

	@Override
	public void commitMigration(ISqlDataSource sqlDataSource) {
		created(migrations.get(sqlDataSource));
	}

	@Override
	public void deleteMigration(ISqlDataSource sqlDataSource) {
		created(migrations.remove(sqlDataSource));
	}

	@Override
	public void revertMigration(ISqlDataSource sqlDataSource) {
		created(migrations.remove(sqlDataSource));
	}

	private static ConfigurationModel created(ConfigurationModel migrationModel) {
		checkState(migrationModel != null, "no migration was created for this data source");
		return migrationModel;
	}

}
