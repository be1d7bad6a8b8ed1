/* Stand-in for the SQL framework: a data source. */
package com._1c.dmf.sqlframework;

import com._1c.dmf.sql.operators.CreateTableOperator;

import java.util.List;

public interface ISqlDataSource {

	ISqlConnection getSqlConnection();

	Introspection getIntrospection();

	interface Introspection {

		List<CreateTableOperator> getTables();

	}

}
