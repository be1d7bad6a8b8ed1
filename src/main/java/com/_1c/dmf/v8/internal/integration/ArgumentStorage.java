/*
 * Builds the arguments of a data source from the injected serializers and model parser.
 */
package com._1c.dmf.v8.internal.integration;

import com._1c.dmf.migrator.ControlResult;
import com._1c.dmf.sqlframework.ISqlDataSource;
import com._1c.dmf.v8.integration.IConfigurationModelParser;
import com._1c.dmf.v8.internal.integration.dbschema.ISdblCommandSerializer;
import com._1c.dmf.v8.internal.integration.migrationlog.MigrationLog;
import com.google.inject.Inject;

import java.util.List;

/**
 * Guice fills the four fields by field injection, so an instance made with new outside the
 * injector hands nulls to Arguments. Each call builds a new Arguments for the given data source
 * and passes it the same four collaborators held by this instance; nothing is cached per data
 * source.
 */
public class ArgumentStorage implements IArgumentStorage {

	@Inject
	private ISdblCommandSerializer sdblCommandSerializer;

	@Inject
	private IListStreamSerializer<MigrationLog> migrationLogSerializer;

	@Inject
	private IListStreamSerializer<List<ControlResult>> controlResultsSerializer;

	@Inject
	private IConfigurationModelParser configurationModelParser;

	@Override
	public IArguments getArguments(ISqlDataSource sqlDataSource) {
		return new Arguments(sqlDataSource, sdblCommandSerializer, migrationLogSerializer, controlResultsSerializer,
				configurationModelParser);
	}

}
