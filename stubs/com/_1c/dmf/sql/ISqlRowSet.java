/* Stand-in for the SQL framework: query rows. */
package com._1c.dmf.sql;

public interface ISqlRowSet extends AutoCloseable {

	boolean next();

	byte[] getBytes(SqlIdentifier column);

	@Override
	void close();

}
