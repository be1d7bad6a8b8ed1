/* Stand-in for the migration engine: compares entities by name. */
package com._1c.dmf.comparator;

import com._1c.dmf.model.changes.ChangesModel;
import com._1c.dmf.model.configuration.ConfigurationModel;
import com._1c.dmf.model.entities.Entity;
import com.google.common.collect.*;
import com.google.common.collect.MapDifference.ValueDifference;

public class Comparator implements IComparator {

	@Override
	public ChangesModel compare(ConfigurationModel oldModel, ConfigurationModel newModel) {
		MapDifference<String, Entity> difference = Maps.difference(
				Maps.uniqueIndex(oldModel.entities(), Entity::getName),
				Maps.uniqueIndex(newModel.entities(), Entity::getName));
		return new ChangesModel(
				ImmutableSet.copyOf(difference.entriesOnlyOnRight().values()),
				ImmutableSet.copyOf(Iterables.transform(difference.entriesDiffering().values(), ValueDifference::rightValue)),
				ImmutableSet.copyOf(difference.entriesOnlyOnLeft().values()));
	}

}
