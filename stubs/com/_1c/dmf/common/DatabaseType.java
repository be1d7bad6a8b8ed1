/* Stand-in for the migration engine: database kinds. */
package com._1c.dmf.common;

public enum DatabaseType {

	H2

}
