/* Stand-in for the SQL framework: a data source over JDBC, a new connection per call. */
package com._1c.dmf.sqlframework;

import com._1c.dmf.sql.*;
import com._1c.dmf.sql.operators.CreateTableOperator;
import com._1c.dmf.sql.operators.CreateTableOperator.Column;

import java.sql.*;
import java.util.*;

public class JdbcSqlDataSource implements ISqlDataSource {

	private final String url;

	public JdbcSqlDataSource(String url) {
		this.url = url;
	}

	private interface Jdbc<T> {
		T call() throws SQLException;
	}

	private static <T> T unchecked(Jdbc<T> jdbc) {
		try {
			return jdbc.call();
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public ISqlConnection getSqlConnection() {
		Connection connection = unchecked(() -> DriverManager.getConnection(url));
		return new ISqlConnection() {

			private PreparedStatement prepare(SqlExpression expression) throws SQLException {
				PreparedStatement statement = connection.prepareStatement(expression.getSql());
				for (int i = 0; i < expression.getParameters().size(); i++) {
					statement.setObject(i + 1, expression.getParameters().get(i));
				}
				return statement;
			}

			@Override
			public ISqlRowSet executeQuery(SqlExpression query, Map<String, Object> namedParameters) {
				ResultSet rows = unchecked(() -> prepare(query).executeQuery());
				return new ISqlRowSet() {

					@Override
					public boolean next() {
						return unchecked(rows::next);
					}

					@Override
					public byte[] getBytes(SqlIdentifier column) {
						return unchecked(() -> rows.getBytes(column.getSql()));
					}

					@Override
					public void close() {
						unchecked(() -> {
							rows.getStatement().close();
							return null;
						});
					}

				};
			}

			@Override
			public void update(SqlExpression statement) {
				unchecked(() -> {
					try (PreparedStatement prepared = prepare(statement)) {
						return prepared.executeUpdate();
					}
				});
			}

			@Override
			public void close() {
				unchecked(() -> {
					connection.close();
					return null;
				});
			}

		};
	}

	/** Tables of the connection's schema, from the JDBC metadata. */
	@Override
	public Introspection getIntrospection() {
		return () -> unchecked(() -> {
			try (Connection connection = DriverManager.getConnection(url)) {
				Map<String, List<Column>> columns = new LinkedHashMap<>();
				ResultSet rows = connection.getMetaData().getColumns(null, connection.getSchema(), "%", "%");
				while (rows.next()) {
					columns.computeIfAbsent(rows.getString("TABLE_NAME"), table -> new ArrayList<>())
							.add(new Column(SqlIdentifier.name(rows.getString("COLUMN_NAME"))));
				}
				List<CreateTableOperator> tables = new ArrayList<>();
				columns.forEach((table, tableColumns) -> tables.add(new CreateTableOperator(SqlIdentifier.name(table), tableColumns)));
				return tables;
			}
		});
	}

}
