/*
 * Three entry points each end in a new instance. The first takes a class, the second a class name
 * resolved through ClassUtil, and the third a class name whose registered ObjectFactory builds the
 * instance from a decoded value.
 */
package util;

import app.alias.ClassAliasRegistry;
import app.exception.AdaptException;
import app.types.AliasedObject;
import app.util.ClassUtil;
import app.util.FactoryRegistry;
import app.util.ObjectFactory;
import orb.config.ORBConfig;

import java.lang.reflect.Constructor;

/**
 * Creates objects: an abstract class or interface gives the concrete class registered for it, and
 * a class with an object factory is built by that factory from the decoded value.
 */
public class Factory
{
  public static Object create(Class type)
  {
    // the configuration registers the abstract class mappings
    ORBConfig.getInstance();
    // The lookup depends on the configuration call above having already registered the mappings.
    Class concrete = ClassAliasRegistry.concreteClass(type);
    try
    {
      // The no-argument constructor is used even when it is private, because setAccessible lifts
      // the access check; a class without one fails below.
      Constructor constructor = concrete.getDeclaredConstructor();
      constructor.setAccessible(true);
      return constructor.newInstance();
    }
    catch (Exception e)
    {
      // Any construction failure, whether a missing constructor or one that throws, surfaces as an
      // unchecked RuntimeException that names the requested type rather than the concrete one.
      throw new RuntimeException("unable to create an instance of " + type.getName(), e);
    }
  }

  public static Object create(String className) throws ClassNotFoundException
  {
    return create(ClassUtil.forName(className));
  }

  /**
   * Gives null when no object factory is registered for the class.
   */
  public static Object create(String className, AliasedObject value) throws AdaptException
  {
    ObjectFactory factory = FactoryRegistry.getFactory(className);
    return factory != null ? factory.createObject(value) : null;
  }
}
