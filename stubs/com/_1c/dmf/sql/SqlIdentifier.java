/* Stand-in for the SQL framework: a name, equal to another whatever the case. */
package com._1c.dmf.sql;

import java.util.*;

public class SqlIdentifier extends SqlExpression {

	private SqlIdentifier(String name) {
		super(name, List.of());
	}

	public static SqlIdentifier name(String name) {
		return new SqlIdentifier(name);
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof SqlIdentifier identifier && getSql().equalsIgnoreCase(identifier.getSql());
	}

	@Override
	public int hashCode() {
		return getSql().toUpperCase(Locale.ROOT).hashCode();
	}

}
