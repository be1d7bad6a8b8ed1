/* Stand-in for the SQL framework: SQL text and its parameter values. */
package com._1c.dmf.sql;

import java.util.*;

public class SqlExpression {

	private final String sql;
	private final List<Object> parameters;

	public SqlExpression(String sql, List<Object> parameters) {
		this.sql = sql;
		this.parameters = parameters;
	}

	/** Joins expressions, and other parts as text, keeping the parameters in order. */
	public static SqlExpression join(String separator, Object... parts) {
		StringJoiner sql = new StringJoiner(separator);
		List<Object> parameters = new ArrayList<>();
		for (Object part : parts) {
			if (part instanceof SqlExpression expression) {
				sql.add(expression.sql);
				parameters.addAll(expression.parameters);
			} else {
				sql.add(part.toString());
			}
		}
		return new SqlExpression(sql.toString(), parameters);
	}

	public String getSql() {
		return sql;
	}

	public List<Object> getParameters() {
		return parameters;
	}

}
