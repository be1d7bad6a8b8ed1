/*
 * Binds the service and its collaborators; the migration engine's interfaces name their classes.
 */
package com._1c.dmf.v8.internal.integration;

import com._1c.dmf.migrator.ControlResult;
import com._1c.dmf.v8.integration.*;
import com._1c.dmf.v8.internal.integration.dbschema.*;
import com._1c.dmf.v8.internal.integration.migrationlog.*;
import com.google.inject.*;

import java.util.List;

/**
 * None of these bindings sets a scope. The order of the bind calls does not matter to Guice, since
 * the injector resolves them all before any instance is built.
 */
public class IntegrationModule extends AbstractModule {

	@Override
	protected void configure() {
		bind(IDmfService.class).to(DmfService.class);
		bind(IArgumentStorage.class).to(ArgumentStorage.class);
		bind(IConfigurationModelParser.class).to(ConfigurationModelParser.class);
		bind(IChangesModelAnalyzer.class).to(ChangesModelAnalyzer.class);
		bind(IDbSchemaChangesCreator.class).to(DbSchemaChangesCreator.class);
		bind(ISdblCommandSerializer.class).to(SdblCommandSerializer.class);
		bind(IMigrationLogCreator.class).to(MigrationLogCreator.class);
		// An anonymous TypeLiteral subclass keeps the full generic type. Injection points for
		// IListStreamSerializer<MigrationLog> and IListStreamSerializer<List<ControlResult>>
		// therefore get different classes, which a plain class literal could not tell apart.
		bind(new TypeLiteral<IListStreamSerializer<MigrationLog>>() {}).to(MigrationLogSerializer.class);
		bind(new TypeLiteral<IListStreamSerializer<List<ControlResult>>>() {}).to(ControlResultsSerializer.class);
	}

}
