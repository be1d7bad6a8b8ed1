/* Stand-in for the migration engine: the migration builder. */
package com._1c.dmf.migrationbuilder;

import com._1c.dmf.model.changes.ChangesModel;
import com._1c.dmf.model.configuration.ConfigurationModel;
import com._1c.dmf.model.entities.Entity;
import com._1c.dmf.sqlframework.ISqlDataSource;
import com.google.common.collect.SetMultimap;
import com.google.inject.ImplementedBy;

import java.util.Set;

@ImplementedBy(MigrationBuilder.class)
public interface IMigrationBuilder {

	MigrationBuildResult buildMigration(ChangesModel changesModel, ISqlDataSource sqlDataSource,
			MigrationConfiguration configuration);

	enum UsageLevel {
		ASSOCIATED, RDBMS_ONLINE_SUPPORT, READ_ONLY_ACCESS
	}

	/** Components named as getters. */
	record MigrationBuildResult(ConfigurationModel getMigrationModel, Set<Entity> getEntitiesInMigrationModel,
			SetMultimap<UsageLevel, Entity> getEntitiesUsages) {
	}

}
