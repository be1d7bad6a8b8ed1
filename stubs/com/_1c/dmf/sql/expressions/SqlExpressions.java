/* Stand-in for the SQL framework: expressions. */
package com._1c.dmf.sql.expressions;

import com._1c.dmf.sql.SqlExpression;
import com._1c.dmf.sql.operators.TableReference;

import java.util.*;

public class SqlExpressions {

	public static SqlExpression column(TableReference table, String name) {
		return new SqlExpression(table == null ? name : table.getSql() + "." + name, List.of());
	}

	public static SqlExpression constant(Object value) {
		return new SqlExpression("?", Collections.singletonList(value));
	}

	public static SqlExpression eq(SqlExpression left, SqlExpression right) {
		return SqlExpression.join(" = ", left, right);
	}

}
