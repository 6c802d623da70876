/*
 * Adds conversions that take a RefCache, with the same mutual defaults as AliasedObject. An
 * implementor that overrides neither member of a pair recurses without end.
 */
package app.types;

import app.codec.RefCache;
import app.errors.AdaptingException;
import app.exception.AdaptException;

import java.lang.reflect.Type;

/**
 * Converts with a shared reference cache, so shared and cyclic values convert to one object. The
 * members come in pairs under two names (adaptWith/adapt(RefCache), adaptToWith/adapt(Type,
 * RefCache)); an implementor overrides one of each pair.
 */
public interface ReferenceAwareObject extends AliasedObject
{
  default Object adaptWith(RefCache refCache)
  {
    return adapt(refCache);
  }

  default Object adapt(RefCache refCache)
  {
    return adaptWith(refCache);
  }

  default Object adaptToWith(Type type, RefCache refCache) throws AdaptingException
  {
    try
    {
      return adapt(type, refCache);
    }
    catch (AdaptingException e)
    {
      // Rethrown unchanged; any other AdaptException is rewrapped with its message only, so its
      // cause is not carried over.
      throw e;
    }
    catch (AdaptException e)
    {
      throw new AdaptingException(e.getMessage());
    }
  }

  default Object adapt(Type type, RefCache refCache) throws AdaptException
  {
    return adaptToWith(type, refCache);
  }
}
