package app.util;

public class ClassLoaderUtil
{
  public static Class loadClass(String className) throws ClassNotFoundException
  {
    return ClassUtil.forName(className);
  }
}
