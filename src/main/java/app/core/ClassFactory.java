/*
 * Wraps util.Factory.create so that a missing class surfaces as an unchecked exception carrying
 * the class name and the cause.
 */
package app.core;

import util.Factory;

/**
 * Creates an object of a class given by name.
 */
public class ClassFactory
{
  public static Object create(String className)
  {
    try
    {
      return Factory.create(className);
    }
    catch (ClassNotFoundException e)
    {
      throw new RuntimeException("class not found: " + className, e);
    }
  }
}
