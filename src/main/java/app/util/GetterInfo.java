/*
 * Pairs a property name with the reflective Method that reads it; both fields are public, mutable
 * and set together by the constructor.
 */
package app.util;

import java.lang.reflect.Method;

/**
 * A bean property's name and getter, kept to read the property again.
 */
public class GetterInfo
{
  public String name;
  public Method getter;

  public GetterInfo(String name, Method getter)
  {
    this.name = name;
    this.getter = getter;
  }
}
