/*
 * Config source that ignores its init parameters and returns the one DefaultSettings instance
 * created with it on every getSettings call.
 */
package app.settings;

import app.core.logging.DefaultSettings;
import app.core.logging.Settings;

import java.util.HashMap;

public class DefaultConfigSource implements ConfigSource
{

  private DefaultSettings settings = new DefaultSettings();

  public DefaultConfigSource(HashMap initParams)
  {

  }

  /**
   * @return the default settings
   */
  public Settings getSettings()
  {
    return settings;
  }
}
