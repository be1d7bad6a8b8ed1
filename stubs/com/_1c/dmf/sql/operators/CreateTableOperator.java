/* Stand-in for the SQL framework: an introspected table; components named as getters. */
package com._1c.dmf.sql.operators;

import com._1c.dmf.sql.SqlIdentifier;

import java.util.List;

public record CreateTableOperator(SqlIdentifier getTableName, List<Column> getColumns) {

	public record Column(SqlIdentifier getName) {
	}

}
