/* Stand-in for the migration engine: migrates the added and the changed entities. */
package com._1c.dmf.migrationbuilder;

import com._1c.dmf.model.changes.ChangesModel;
import com._1c.dmf.model.configuration.ConfigurationModel;
import com._1c.dmf.model.entities.Entity;
import com._1c.dmf.sqlframework.ISqlDataSource;
import com.google.common.collect.*;

public class MigrationBuilder implements IMigrationBuilder {

	@Override
	public MigrationBuildResult buildMigration(ChangesModel changesModel, ISqlDataSource sqlDataSource,
			MigrationConfiguration configuration) {
		ImmutableSet<Entity> entities = ImmutableSet.<Entity>builder()
				.addAll(changesModel.addedEntities())
				.addAll(changesModel.changedEntities())
				.build();
		return new MigrationBuildResult(new ConfigurationModel(entities.asList()), entities,
				ImmutableSetMultimap.<UsageLevel, Entity>builder()
						.putAll(UsageLevel.ASSOCIATED, changesModel.addedEntities())
						.putAll(UsageLevel.RDBMS_ONLINE_SUPPORT, changesModel.changedEntities())
						.putAll(UsageLevel.READ_ONLY_ACCESS, changesModel.removedEntities())
						.build());
	}

}
