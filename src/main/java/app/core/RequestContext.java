/*
 * Holds per-thread request state in static ThreadLocals, so each thread serving a request sees
 * only its own values. getContextAttributes and getAttributes create their table on first use in a
 * thread. clearAll empties and detaches every holder, after which the next getter call starts with
 * a fresh empty table. A pooled thread keeps its values from one request to the next until
 * clearAll runs.
 */
package app.core;

import java.util.HashMap;
import java.util.Hashtable;

public class RequestContext
{
  public static ThreadLocal requestHolder = new ThreadLocal();
  public static ThreadLocal responseHolder = new ThreadLocal();
  public static ThreadLocal sessionHolder = new ThreadLocal();
  public static ThreadLocal requestAttributes = new ThreadLocal();
  public static ThreadLocal headerAttributes = new ThreadLocal();
  /**
   * Holds a Hashtable, while requestAttributes and headerAttributes hold HashMaps; the casts in
   * clearAll depend on this.
   */
  public static ThreadLocal contextAttributes = new ThreadLocal();
  public static ThreadLocal logHolder = new ThreadLocal();

  public static void clearAll()
  {
    requestHolder.remove();
    responseHolder.remove();
    sessionHolder.remove();

    // Each table is emptied before removal, so code still holding a reference to it also sees it
    // empty.
    HashMap map = (HashMap) requestAttributes.get();

    if (map != null)
    {
      map.clear();
    }

    requestAttributes.remove();

    map = (HashMap) headerAttributes.get();

    if (map != null)
    {
      map.clear();
    }

    headerAttributes.remove();

    Hashtable table = (Hashtable) contextAttributes.get();

    if (table != null)
    {
      table.clear();
    }

    contextAttributes.remove();

    logHolder.remove();
  }

  public static Hashtable getContextAttributes()
  {
    // The local variable shadows the static field, so the field is reached through the class name.
    Hashtable contextAttributes = (Hashtable) RequestContext.contextAttributes.get();

    if (contextAttributes == null)
    {
      contextAttributes = new Hashtable();
      RequestContext.contextAttributes.set(contextAttributes);
    }

    return contextAttributes;
  }

  /**
   * Never returns null; the request attributes are created on first use in each thread.
   */
  public static HashMap getAttributes()
  {
    HashMap attributes = (HashMap) requestAttributes.get();

    if (attributes == null)
    {
      attributes = new HashMap();
      requestAttributes.set(attributes);
    }

    return attributes;
  }
}
