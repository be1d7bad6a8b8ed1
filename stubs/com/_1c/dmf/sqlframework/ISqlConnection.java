/* Stand-in for the SQL framework: a connection. */
package com._1c.dmf.sqlframework;

import com._1c.dmf.sql.*;

import java.util.Map;

public interface ISqlConnection extends AutoCloseable {

	ISqlRowSet executeQuery(SqlExpression query, Map<String, Object> namedParameters);

	void update(SqlExpression statement);

	@Override
	void close();

}
