/*
 * Declares a parser that reads a configuration model from a stored model file.
 */
package com._1c.dmf.v8.integration;

import com._1c.dmf.model.configuration.ConfigurationModel;

import java.io.InputStream;

public interface IConfigurationModelParser {

	ConfigurationModel parse(InputStream inputStream);

}
