/* Stand-in for the migration engine: a configuration model. */
package com._1c.dmf.model.configuration;

import com._1c.dmf.model.entities.Entity;

import java.util.List;

public record ConfigurationModel(List<Entity> entities) {
}
