/* Stand-in for the migration engine: compares entities by name. */
package com._1c.dmf.comparator;

import com._1c.dmf.model.changes.ChangesModel;
import com._1c.dmf.model.configuration.ConfigurationModel;
import com._1c.dmf.model.entities.Entity;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class Comparator implements IComparator {

	@Override
	public ChangesModel compare(ConfigurationModel oldModel, ConfigurationModel newModel) {
		Map<String, Entity> removed = new LinkedHashMap<>();
		oldModel.entities().forEach(entity -> removed.put(entity.getName(), entity));
		Set<Entity> added = new LinkedHashSet<>();
		Set<Entity> changed = new LinkedHashSet<>();
		for (Entity entity : newModel.entities()) {
			Entity old = removed.remove(entity.getName());
			if (old == null) {
				added.add(entity);
			} else if (old.isGlobal() != entity.isGlobal() || !Objects.equals(old.getLocalityId(), entity.getLocalityId())) {
				changed.add(entity);
			}
		}
		return new ChangesModel(added, changed, new LinkedHashSet<>(removed.values()));
	}

}
