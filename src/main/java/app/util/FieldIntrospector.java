/*
 * Collects a bean's getter values through java.beans introspection, stopping at the superclass so
 * that only the given class's own properties count.
 */
package app.util;

import orb.config.ORBConfig;

import java.beans.PropertyDescriptor;
import java.beans.Introspector;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Reads the bean properties one class declares (not those of its superclasses).
 */
public class FieldIntrospector
{
  /**
   * Puts each property's value under its prefixed name into entries and its getter into readers.
   * With readWriteOnly, properties without a setter are left out. Gives the number of properties
   * read; 0 leaves the caller to read the fields instead.
   */
  public static int introspect(Class type, Object bean, HashMap entries, ArrayList readers, boolean readWriteOnly)
  {
    int count = 0;
    try
    {
      // Stopping at the superclass leaves out inherited properties, including the class property
      // from getClass that Introspector would otherwise report.
      PropertyDescriptor[] properties = Introspector.getBeanInfo(type, type.getSuperclass()).getPropertyDescriptors();

      for (PropertyDescriptor property : properties)
      {
        Method getter = property.getReadMethod();
        if (getter == null || (readWriteOnly && property.getWriteMethod() == null))
          continue;

        // The entry key carries the configured prefix, while GetterInfo keeps the bare property
        // name.
        entries.put(ORBConfig.getInstance().getNameConfig().applyPrefix(property.getName()), getter.invoke(bean));
        readers.add(new GetterInfo(property.getName(), getter));
        count++;
      }
    }
    catch (Exception e)
    {
      // Any introspection or getter failure, including a getter that throws, aborts the whole
      // read.
      throw new RuntimeException("unable to read the bean properties of " + type.getName(), e);
    }

    return count;
  }
}
