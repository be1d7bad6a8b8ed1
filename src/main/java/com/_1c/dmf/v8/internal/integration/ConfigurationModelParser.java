/*
 * Reads UTF-8 model text, one entity a line: name, global (true or false), locality id.
 */
package com._1c.dmf.v8.internal.integration;

import com._1c.dmf.model.configuration.ConfigurationModel;
import com._1c.dmf.model.entities.Entity;
import com._1c.dmf.v8.integration.IConfigurationModelParser;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.stream.Collectors;

public class ConfigurationModelParser implements IConfigurationModelParser {

	@Override
	public ConfigurationModel parse(InputStream inputStream) {
		// Blank lines are skipped, and each line is trimmed and split on runs of spaces, so tabs
		// do not separate fields and fields past the third are ignored. For example,
		// "Catalog.Clients true 7" gives Entity(Catalog.Clients, true, 7). A line with fewer than
		// three fields throws ArrayIndexOutOfBoundsException, and a non-numeric id throws
		// NumberFormatException. Any second field other than "true", in any case, reads as false.
		return new ConfigurationModel(new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8))
				.lines()
				.filter(line -> !line.isBlank())
				.map(line -> line.trim().split(" +"))
				.map(fields -> new Entity(fields[0], Boolean.parseBoolean(fields[1]), Long.valueOf(fields[2])))
				.collect(Collectors.toList()));
	}

}
