/* Stand-in for the migration engine: migration settings. */
package com._1c.dmf.migrationbuilder;

import com._1c.dmf.common.DatabaseType;
import com._1c.dmf.common.locale.LocaleOptions;

public record MigrationConfiguration(DatabaseType databaseType, LocaleOptions localeOptions) {
}
