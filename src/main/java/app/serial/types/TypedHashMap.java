/*
 * HashMap plus a package-visible typeName that TypedMapSerializer writes it under.
 */
package app.serial.types;

public class TypedHashMap extends java.util.HashMap
{
  String typeName;

  public TypedHashMap(){}
}
