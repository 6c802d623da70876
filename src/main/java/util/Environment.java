/*
 * Returns RequestContext's attribute table itself, so the registry and the request context always
 * see the same entries.
 */
package util;

import app.core.RequestContext;

import java.util.Hashtable;

/**
 * Objects shared while one thread reads or writes; RequestContext.clearAll empties them.
 */
public class Environment
{
  public static Hashtable getRegistry()
  {
    return RequestContext.getContextAttributes();
  }
}
