/*
 * Tests whether a class is Map itself or any class or interface assignable to Map.
 */
package app.util;

import java.util.Map;

public class MapSupport
{
  public static boolean isMapType(Class type)
  {
    return Map.class.isAssignableFrom(type);
  }
}
