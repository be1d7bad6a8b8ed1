/* Stand-in for the SQL framework: statements and clauses. */
package com._1c.dmf.sql.operators;

import com._1c.dmf.sql.*;

import java.util.List;
import java.util.stream.Stream;

import static com._1c.dmf.sql.SqlExpression.join;

public class SqlOperators {

	public static SqlExpression assign(String alias, SqlExpression value) {
		return join(" AS ", value, alias);
	}

	public static SqlExpression columns(SqlExpression... columns) {
		return join(", ", (Object[]) columns);
	}

	public static TableReference table(String name) {
		return new TableReference(name);
	}

	public static SqlExpression from(Object table) {
		return join(" ", "FROM", table);
	}

	public static SqlExpression where(SqlExpression condition) {
		return join(" ", "WHERE", condition);
	}

	public static List<OrderItem> orderBy(SqlExpression... items) {
		return Stream.of(items).map(OrderItem::new).toList();
	}

	public static SqlExpression select(SqlExpression columns, SqlExpression from, SqlExpression where,
			List<OrderItem> orderBy) {
		SqlExpression query = join(" ", "SELECT", columns, from, where);
		return orderBy.isEmpty() ? query : join(" ORDER BY ", query, join(", ", orderBy.toArray()));
	}

	public static SqlExpression into(String table) {
		return join(" ", "INTO", table);
	}

	public static SqlExpression insert(SqlExpression into, List<SqlIdentifier> columns, List<SqlExpression> values) {
		return join("", "INSERT ", into, " (", join(", ", columns.toArray()), ") VALUES (", join(", ", values.toArray()), ")");
	}

	public static SqlExpression delete(SqlExpression from, SqlExpression where) {
		return join(" ", "DELETE", from, where);
	}

}
