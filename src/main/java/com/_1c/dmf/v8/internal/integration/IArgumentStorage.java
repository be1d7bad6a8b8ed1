/*
 * Declares the lookup of the stored migration arguments of a data source.
 */
package com._1c.dmf.v8.internal.integration;

import com._1c.dmf.sqlframework.ISqlDataSource;

public interface IArgumentStorage {

	IArguments getArguments(ISqlDataSource sqlDataSource);

}
