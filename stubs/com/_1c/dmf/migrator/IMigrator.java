/* Stand-in for the migration engine: the migrator. */
package com._1c.dmf.migrator;

import com._1c.dmf.model.configuration.ConfigurationModel;
import com._1c.dmf.sqlframework.ISqlDataSource;
import com.google.inject.ImplementedBy;

import java.util.List;

@ImplementedBy(Migrator.class)
public interface IMigrator {

	void createMigration(ISqlDataSource sqlDataSource, ConfigurationModel migrationModel);

	List<ControlResult> executeMigration(ISqlDataSource sqlDataSource);

	void commitMigration(ISqlDataSource sqlDataSource);

	void deleteMigration(ISqlDataSource sqlDataSource);

	void revertMigration(ISqlDataSource sqlDataSource);

}
