/* Stand-in for the migration engine: one entity's migration result. */
package com._1c.dmf.migrator;

public record ControlResult(String name, boolean success) {
}
