package orb.config;

import java.util.HashMap;

import app.log.Log2;
import app.log.LogCategory;
import app.settings.ConfigSource;
import app.settings.DefaultConfigSource;

public class DefaultConfig
  implements Config
{
  private ConfigSource configSource;
  private static DefaultConfig instance;

  /**
   * The constructor publishes itself in instance, which is why getInstance can discard the new
   * object.
   */
  private DefaultConfig()
  {
    instance = this;
  }

  public static DefaultConfig getInstance() {
    if (instance == null)
      new DefaultConfig();
    return instance;
  }

  /**
   * Runs only once, because later calls return as soon as configSource is set. It registers empty default
   * settings and enables INFO, DEBUG and ERROR logging.
   */
  public void init()
  {
    if (instance.configSource != null) return;
    this.configSource = new DefaultConfigSource(new HashMap());
    Log2.register("default", this.configSource.getSettings());
    Log2.enable(LogCategory.INFO);
    Log2.enable(LogCategory.DEBUG);
    Log2.enable(LogCategory.ERROR);
  }
}
