package util;

import app.util.ClassUtil;

public class Classes
{
  public static Class forName(String className) throws ClassNotFoundException
  {
    return ClassUtil.forName(className);
  }
}
