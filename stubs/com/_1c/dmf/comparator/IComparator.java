/* Stand-in for the migration engine: the model comparator. */
package com._1c.dmf.comparator;

import com._1c.dmf.model.changes.ChangesModel;
import com._1c.dmf.model.configuration.ConfigurationModel;
import com.google.inject.ImplementedBy;

@ImplementedBy(Comparator.class)
public interface IComparator {

	ChangesModel compare(ConfigurationModel oldModel, ConfigurationModel newModel);

}
