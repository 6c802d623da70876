/*
 * Keeps named object factories in a map guarded by the class lock.
 */
package app.util;

import java.util.HashMap;

/**
 * The object factories by the name of the class they build.
 */
public class FactoryRegistry
{
  private static final HashMap<String, ObjectFactory> factories = new HashMap<String, ObjectFactory>();

  public static Object create(String className)
      throws ClassNotFoundException, InstantiationException, IllegalAccessException
  {
    // Does not consult the registered factories: it loads the class through ClassUtil and calls
    // its no-argument constructor.
    return ClassUtil.forName(className).newInstance();
  }

  public static synchronized void register(String className, ObjectFactory factory)
  {
    factories.put(className, factory);
  }

  public static synchronized ObjectFactory getFactory(String className)
  {
    return factories.get(className);
  }
}
