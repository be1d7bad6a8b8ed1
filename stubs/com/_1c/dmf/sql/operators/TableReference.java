/* Stand-in for the SQL framework: a table in a query. */
package com._1c.dmf.sql.operators;

import com._1c.dmf.sql.SqlExpression;

import java.util.List;

public class TableReference extends SqlExpression {

	public TableReference(String name) {
		super(name, List.of());
	}

}
