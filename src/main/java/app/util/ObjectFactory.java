/*
 * Declares the hook that turns a decoded AliasedObject into an instance of one class, plus a
 * static helper that hands plain instantiation to Factory.create.
 */
package app.util;

import app.exception.AdaptException;
import app.types.AliasedObject;

import util.Factory;

/**
 * Builds an object of one class from its decoded value.
 */
public interface ObjectFactory
{
  Object createObject(AliasedObject value) throws AdaptException;

  /**
   * An interface such as List, Set or Map gives the concrete class registered for it.
   */
  static Object newInstance(Class type)
  {
    return Factory.create(type);
  }
}
