/* Stand-in for the migration engine: an entity; components named as getters. */
package com._1c.dmf.model.entities;

public record Entity(String getName, boolean isGlobal, Long getLocalityId) {
}
