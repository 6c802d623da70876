/*
 * Process-wide configuration that holds the serializer, the class alias registry, the factory
 * registry and the name settings. getInstance finds the configuration class and calls its static
 * getORBConfig, which builds the subclass. That subclass runs initComponents to create the shared
 * components, and the getters then read them.
 */
package orb.config;

import app.alias.ClassAliasRegistry;
import app.message.registry.ObjectRegistry;
import app.serial.Serializer;
import app.util.FactoryRegistry;
import app.log.Log2;
import app.log.LogCategory;

public abstract class ORBConfig
  implements Config
{
  /**
   * Set by subclass constructors before their setup runs; volatile, so other threads see the
   * published object.
   */
  protected static volatile ORBConfig instance;
  protected DefaultConfig defaultConfig;
  protected ClientServerMapper classMappings;
  protected AbstractClassMapper abstractMappings;
  protected ObjectFactoryConfig objectFactoryConfig;
  protected ClassPrefixConfig nameConfig;
  private volatile Serializer serializer;
  private volatile ClassAliasRegistry classMapper;
  private volatile FactoryRegistry factoryRegistry;

  public static ORBConfig getInstance()
  {
    if (instance == null) {
      // the configuration class provides a static "getORBConfig" method
      try {
        instance = (ORBConfig)getConfigClass().getMethod("getORBConfig", new Class[0]).invoke(null, new Object[0]);
      }
      catch (Exception exception) {
        if (Log2.isEnabled(LogCategory.ERROR)) {
          Log2.log(LogCategory.ERROR, "Error initializing WebORB configuration", exception);
        }
      }
    }
    return instance;
  }

  /**
   * Prefers orb.config.ORBServerConfig when it can be loaded. Any Throwable, including linkage
   * errors, falls back to ServerConfig.
   */
  public static Class getConfigClass()
  {
    Class configClass;
    try
    {
      configClass = Class.forName("orb.config.ORBServerConfig");
    }
    catch (Throwable throwable)
    {
      configClass = ServerConfig.class;
    }
    return configClass;
  }

  public FactoryRegistry getFactoryRegistry() {
    return this.factoryRegistry;
  }

  public ClassPrefixConfig getNameConfig() {
    // Reads the singleton's field rather than this object's.
    return instance.nameConfig;
  }

  public Serializer getSerializer() {
    return this.serializer;
  }

  public ClassAliasRegistry getClassMapper() {
    return this.classMapper;
  }

  /**
   * Creates the shared components; subclasses override it and call it within their own setup.
   */
  void initComponents() {
    new ObjectRegistry();
    this.serializer = new Serializer();
    this.classMapper = new ClassAliasRegistry();
    this.factoryRegistry = new FactoryRegistry();
  }
}
