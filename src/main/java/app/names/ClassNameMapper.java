/*
 * An identity mapping: the class name is used unchanged as the remote name.
 */
package app.names;

/**
 * The remote type name of a class that has no alias: its own name.
 */
public class ClassNameMapper
{
  public static String mapName(String className)
  {
    return className;
  }
}
