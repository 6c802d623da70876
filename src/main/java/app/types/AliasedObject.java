/*
 * Extends the plain getObject view with conversion members that default to each other in pairs.
 * Because each pair's defaults call one another, an implementor that overrides neither member of a
 * pair recurses until StackOverflowError.
 */
package app.types;

import app.errors.AdaptingException;
import app.exception.AdaptException;

import java.lang.reflect.Type;

/**
 * A decoded value that converts to its default Java object or to a requested type. The members
 * come in pairs under two names (asObject/adapt, adaptTo/adapt(Type), getType/getTargetClass);
 * an implementor overrides one of each pair.
 */
public interface AliasedObject extends app.alias.AliasedObject
{
  default Object asObject()
  {
    return adapt();
  }

  default Object adapt()
  {
    return asObject();
  }

  default Object adaptTo(Type type) throws AdaptingException
  {
    try
    {
      return adapt(type);
    }
    catch (AdaptingException e)
    {
      // Rethrown unchanged, so an AdaptingException is not wrapped a second time.
      throw e;
    }
    catch (AdaptException e)
    {
      // Any other AdaptException is rewrapped, keeping only its message.
      throw new AdaptingException(e.getMessage());
    }
  }

  default Object adapt(Type type) throws AdaptException
  {
    return adaptTo(type);
  }

  default Class getType()
  {
    return getTargetClass();
  }

  default Class getTargetClass()
  {
    return getType();
  }

  /**
   * getObject, getValue and getTarget all lead to asObject unless they are overridden.
   */
  default Object getObject()
  {
    return asObject();
  }

  default Object getValue()
  {
    return asObject();
  }

  default Object getTarget()
  {
    return asObject();
  }
}
