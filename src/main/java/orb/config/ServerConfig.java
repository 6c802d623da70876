/*
 * Fallback configuration that is built on first request and then wires in the default name,
 * logging, class mapping and factory settings.
 */
package orb.config;

public final class ServerConfig extends ORBConfig
{
  private ServerConfig()
  {
    try {
      // The instance is published before setup, so it stays set even when setup then throws.
      instance = this;
      initComponents();
    } catch (Throwable throwable) {
      throwable.printStackTrace();
      throw new RuntimeException(throwable.getMessage());
    }
  }

  /**
   * ORBConfig.getInstance finds the configuration through this method.
   */
  public static synchronized ORBConfig getORBConfig()
  {
    // Synchronized, so callers arriving here together build only one ServerConfig.
    return instance != null ? instance : new ServerConfig();
  }

  @Override
  void initComponents()
  {
    // The serializer built by super.initComponents reads the name configuration, so it comes first.
    this.nameConfig = new ClassPrefixConfig();
    super.initComponents();
    this.defaultConfig = DefaultConfig.getInstance();
    this.classMappings = new ClientServerMapper();
    this.objectFactoryConfig = new ObjectFactoryConfig();
    this.abstractMappings = new AbstractClassMapper();
    // Defaults register only after every helper exists; init does nothing if the default config is
    // already initialised.
    this.defaultConfig.init();

    this.classMappings.registerDefaults();
    this.abstractMappings.registerDefaults();
    this.objectFactoryConfig.registerFactories();
  }
}
