/*
 * Declares the stages of one database migration for a data source: prepare, execute, commit, and
 * an ending that either deletes the deprecated objects or reverts the migration.
 */
package com._1c.dmf.v8.integration;

import com._1c.dmf.common.DatabaseType;
import com._1c.dmf.common.locale.LocaleOptions;
import com._1c.dmf.sqlframework.ISqlDataSource;

public interface IDmfService {

	boolean prepareMigration(ISqlDataSource sqlDataSource, DatabaseType databaseType, LocaleOptions localeOptions);

	void executeMigration(ISqlDataSource sqlDataSource);

	void commitMigration(ISqlDataSource sqlDataSource);

	void deleteDeprecatedObjects(ISqlDataSource sqlDataSource);

	void revertMigration(ISqlDataSource sqlDataSource);

}
