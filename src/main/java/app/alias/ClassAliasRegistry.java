/*
 * Holds three process-wide tables behind one lock. The first maps a remote alias to a class for
 * reading, the second maps a class name to an alias for writing, and the third maps an abstract
 * type to the concrete class to create. Every access goes through a static synchronized method, so
 * the plain HashMaps are only touched while the class lock is held. registerClient is not
 * synchronized itself but reaches the read table through register, so it takes the same lock.
 */
package app.alias;

import java.util.HashMap;

/**
 * The class alias tables: remote alias to class for reading, class to alias for writing, and
 * abstract class to the concrete class created in its place.
 */
public class ClassAliasRegistry
{
  private static final HashMap<String, Class> classes = new HashMap<String, Class>();
  /**
   * Keyed by class name rather than by Class, so resolveAlias takes a name; a later registerAlias
   * for the same class replaces the earlier alias.
   */
  private static final HashMap<String, String> aliases = new HashMap<String, String>();
  private static final HashMap<Class, Class> concreteClasses = new HashMap<Class, Class>();

  /**
   * Gives null when nothing is registered for the alias.
   */
  public static synchronized Class lookup(String alias)
  {
    return classes.get(alias);
  }

  public static synchronized void register(String alias, Class klass)
  {
    classes.put(alias, klass);
  }

  /**
   * Objects of the class are written under the alias.
   */
  public static synchronized void registerAlias(String alias, Class klass)
  {
    aliases.put(klass.getName(), alias);
  }

  /**
   * Gives null when the class has no alias.
   */
  public static synchronized String resolveAlias(String className)
  {
    return aliases.get(className);
  }

  /**
   * A client class name read from the wire becomes the server class.
   */
  public static void registerClient(String clientClassName, Class serverClass)
  {
    register(clientClassName, serverClass);
  }

  public static synchronized void registerAbstract(Class abstractClass, Class concreteClass)
  {
    concreteClasses.put(abstractClass, concreteClass);
  }

  /**
   * The class registered for an abstract class or interface, or the class itself.
   */
  public static synchronized Class concreteClass(Class klass)
  {
    Class concrete = concreteClasses.get(klass);
    return concrete != null ? concrete : klass;
  }
}
