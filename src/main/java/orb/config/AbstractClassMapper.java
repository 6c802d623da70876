/*
 * Registers a concrete class with the class alias registry for each collection interface or
 * abstract collection class, for example ArrayList for List and HashMap for Map.
 */
package orb.config;

import app.alias.ClassAliasRegistry;
import app.util.ClassUtil;
import app.log.Log2;
import app.log.LogCategory;

public class AbstractClassMapper
{
  public void registerDefaults()
  {
    // Each pair is registered on its own, so a failed pair does not stop the ones after it.
    registerMapping("java.util.Collection", "java.util.ArrayList");
    registerMapping("java.util.Map", "java.util.HashMap");
    registerMapping("java.util.List", "java.util.ArrayList");
    registerMapping("java.util.Set", "java.util.HashSet");
    registerMapping("java.util.SortedSet", "java.util.TreeSet");
    registerMapping("java.util.Dictionary", "java.util.Hashtable");
    registerMapping("java.util.AbstractCollection", "java.util.ArrayList");
    registerMapping("java.util.AbstractSequentialList", "java.util.LinkedList");
    registerMapping("java.util.AbstractList", "java.util.ArrayList");
    registerMapping("java.util.AbstractSet", "java.util.HashSet");
    registerMapping("java.util.AbstractMap", "java.util.HashMap");
  }

  public void registerMapping(String abstractClassName, String concreteClassName)
  {
    // Both names are loaded through ClassUtil; if either is not found, only an error is logged and
    // no mapping is registered.
    try
    {
      ClassAliasRegistry.registerAbstract(ClassUtil.forName(abstractClassName), 
        ClassUtil.forName(concreteClassName));
    }
    catch (ClassNotFoundException exception)
    {
      if (Log2.isEnabled(LogCategory.ERROR))
        Log2.log(LogCategory.ERROR, 
          "Unable to create abstract class mapping", 
          exception);
    }
  }
}
