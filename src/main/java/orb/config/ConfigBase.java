/*
 * Empty base combining the log category, initializer and config interfaces.
 */
package orb.config;

import app.log.LogCategory;

public abstract class ConfigBase
  implements LogCategory, ConfigInitializer, Config
{
}
