/*
 * Drives one database migration through its stages for a given data source: prepareMigration
 * builds and creates it, executeMigration runs it, commitMigration commits it, and
 * deleteDeprecatedObjects or revertMigration ends it. Each stage looks up that data source's
 * stored arguments, which supply the old and new configuration models and receive the produced
 * schema changes, migration log, entity usages and control results. All collaborators are injected
 * into fields.
 */
package com._1c.dmf.v8.internal.integration;

import com._1c.dmf.common.DatabaseType;
import com._1c.dmf.common.locale.LocaleOptions;
import com._1c.dmf.comparator.IComparator;
import com._1c.dmf.migrationbuilder.IMigrationBuilder;
import com._1c.dmf.migrationbuilder.IMigrationBuilder.MigrationBuildResult;
import com._1c.dmf.migrationbuilder.MigrationConfiguration;
import com._1c.dmf.migrator.ControlResult;
import com._1c.dmf.migrator.IMigrator;
import com._1c.dmf.model.changes.ChangesModel;
import com._1c.dmf.model.configuration.ConfigurationModel;
import com._1c.dmf.model.entities.Entity;
import com._1c.dmf.sqlframework.ISqlDataSource;
import com._1c.dmf.v8.integration.IDmfService;
import com._1c.dmf.v8.internal.integration.ChangesModelAnalyzer.EntityState;
import com._1c.dmf.v8.internal.integration.dbschema.DbSchemaChanges;
import com._1c.dmf.v8.internal.integration.dbschema.IDbSchemaChangesCreator;
import com._1c.dmf.v8.internal.integration.migrationlog.IMigrationLogCreator;
import com._1c.dmf.v8.internal.integration.migrationlog.MigrationLog;
import com.google.inject.Inject;

import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.google.common.base.Preconditions.checkNotNull;

public class DmfService implements IDmfService {

	@Inject
	private IArgumentStorage argumentStorage;

	@Inject
	private IComparator comparator;

	@Inject
	private IMigrationBuilder migrationBuilder;

	@Inject
	private IMigrator migrator;

	@Inject
	private IChangesModelAnalyzer changesModelAnalyzer;

	@Inject
	private IDbSchemaChangesCreator dbSchemaChangesCreator;

	@Inject
	private IMigrationLogCreator migrationLogCreator;

	/**
	 * Everything starts from the comparison of the old and new models: the build result feeds both
	 * the change analysis and the schema-change creation, and the analysed changes feed the
	 * migration log.
	 */
	@Override
	public boolean prepareMigration(ISqlDataSource sqlDataSource, DatabaseType databaseType, LocaleOptions localeOptions) {
		checkNotNull(sqlDataSource, "sqlDataSource must not be null");
		checkNotNull(databaseType, "databaseType must not be null");
		checkNotNull(localeOptions, "localeOptions must not be null");

		IArguments arguments = argumentStorage.getArguments(sqlDataSource);

		ConfigurationModel oldModel = arguments.getOldModel();
		ConfigurationModel newModel = arguments.getNewModel();
		ChangesModel changesModel = comparator.compare(oldModel, newModel);

		MigrationBuildResult migrationBuildResult = migrationBuilder.buildMigration(
				changesModel,
				sqlDataSource,
				new MigrationConfiguration(
						databaseType,
						localeOptions
				)
		);

		Map<EntityState, Set<Entity>> changes = changesModelAnalyzer.analyzeChanges(
				changesModel,
				migrationBuildResult.getEntitiesInMigrationModel()
		);

		DbSchemaChanges dbSchemaChanges = dbSchemaChangesCreator.create(
				changesModel,
				migrationBuildResult.getEntitiesInMigrationModel()
		);

		MigrationLog migrationLog = migrationLogCreator.create(
				changes,
				oldModel,
				newModel
		);

		// Stored outputs are replaced only after the migration has been created, so if any earlier
		// step throws, the outputs of the previous run stay as they were.
		migrator.createMigration(sqlDataSource, migrationBuildResult.getMigrationModel());

		arguments.clearBeforeNewMigration();
		arguments.setNewTables(dbSchemaChanges.getNewTables());
		arguments.setChangedTables(dbSchemaChanges.getChangedTables());
		arguments.setMigrationLog(migrationLog);
		arguments.setEntitiesUsages(migrationBuildResult.getEntitiesUsages());

		// True when the migration model holds at least one entity.
		return !migrationBuildResult.getEntitiesInMigrationModel().isEmpty();
	}

	@Override
	public void executeMigration(ISqlDataSource sqlDataSource) {
		checkNotNull(sqlDataSource, "sqlDataSource must not be null");

		// Control results are saved as a new file; clearBeforeNewMigration during preparation
		// removed the previous ones.
		List<ControlResult> controlResults = migrator.executeMigration(sqlDataSource);
		argumentStorage.getArguments(sqlDataSource).setControlResults(controlResults);
	}

	@Override
	public void commitMigration(ISqlDataSource sqlDataSource) {
		checkNotNull(sqlDataSource, "sqlDataSource must not be null");

		// Unlike the two ending stages, committing leaves the stored arguments in place.
		migrator.commitMigration(sqlDataSource);
	}

	@Override
	public void deleteDeprecatedObjects(ISqlDataSource sqlDataSource) {
		checkNotNull(sqlDataSource, "sqlDataSource must not be null");

		// The migration is deleted before the arguments are destroyed, so if the migrator throws,
		// the stored files are kept.
		migrator.deleteMigration(sqlDataSource);
		argumentStorage.getArguments(sqlDataSource).destroy();
	}

	@Override
	public void revertMigration(ISqlDataSource sqlDataSource) {
		checkNotNull(sqlDataSource, "sqlDataSource must not be null");

		// Same order as deleteDeprecatedObjects: revert first, then drop every stored file.
		migrator.revertMigration(sqlDataSource);
		argumentStorage.getArguments(sqlDataSource).destroy();
	}

}
