/*
 * The class and field names are not consulted; every call gives false.
 */
package app.util;

/**
 * Decides which static fields are written with a bean; none is.
 */
public class FieldFilter
{
  public static boolean accepts(String className, String fieldName)
  {
    return false;
  }
}
