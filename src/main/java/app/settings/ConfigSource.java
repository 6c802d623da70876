package app.settings;

import app.core.logging.Settings;

/**
 * Returns application configuration
 */
public interface ConfigSource
{
  /**
   * Return config object
   * @return the settings
   */
  Settings getSettings();
}
