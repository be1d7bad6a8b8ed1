/* Stand-in for the migration engine: locale settings. */
package com._1c.dmf.common.locale;

public class LocaleOptions {
}
