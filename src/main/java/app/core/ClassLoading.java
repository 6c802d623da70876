package app.core;

import app.util.ClassUtil;

public class ClassLoading
{
  public static Class loadClass(String className) throws ClassNotFoundException
  {
    return ClassUtil.forName(className);
  }
}
