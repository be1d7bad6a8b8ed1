/*
 * Declares the stages of a migration: prepare, execute, commit, then delete or revert.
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
