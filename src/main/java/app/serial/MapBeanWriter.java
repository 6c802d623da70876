/*
 * Writes any Map as a typed map through the remoting writer. The type name is the value under
 * ClassMarker.classMarker, or null when that key is absent. BeanMap instances from either commons
 * library first lose their "class" entry, which comes from getClass. The writer is deferred.
 */
package app.serial;

import app.ClassMarker;
import app.Marker;
import app.util.ClassUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * If loading a BeanMap class fails we assume that the library
 * is not available on the class path
 */
class MapBeanWriter implements ValueWriter, Marker
{

  /**
   * Each class stays null when its library cannot be loaded, which turns off the matching check in
   * write.
   */
  private static Class beanMapClass;
  private static Class beanUtilsMapClass;

  static
  {
    try
    {
      beanMapClass = ClassUtil.forName("org.apache.commons.collections.BeanMap");
    }
    catch (Throwable e)
    {
    }

    try
    {
      beanUtilsMapClass = ClassUtil.forName("org.apache.commons.beanutils.BeanMap");
    }
    catch (Throwable e)
    {
    }
  }

  public void write(Object target, SerializationOutput dest)
  {
    HashMap entries;

    // A HashMap target is used without copying; any other Map is first copied into a new HashMap.
    if (target instanceof HashMap)
    {
      entries = (HashMap) target;
    }
    else
    {
      Map map = (Map) target;
      entries = new HashMap(map);
    }

    if (beanUtilsMapClass != null && beanUtilsMapClass.isInstance(target))
    {
      entries.remove("class");
    }
    else if (beanMapClass != null && beanMapClass.isInstance(target))
    {
      entries.remove("class");
    }

    String className = (String) entries.get(ClassMarker.classMarker);
    dest.getRemotingWriter().writeMap(className, entries, dest);
  }

  public boolean isDeferred()
  {
    return true;
  }
}
