/*
 * Loads the class and also initializes it. The context loader is tried first, so classes visible
 * to the current thread are found, not only those of this library's loader.
 */
package app.util;

/**
 * Loads classes through the thread's context class loader, or this library's loader without one.
 */
public class ClassUtil
{
  public static Class forName(String className) throws ClassNotFoundException
  {
    ClassLoader loader = Thread.currentThread().getContextClassLoader();
    return Class.forName(className, true, loader != null ? loader : ClassUtil.class.getClassLoader());
  }
}
