/*
 * Lets a decoded value give the Java object it stands for; resolve gives the same object as
 * getObject.
 */
package app.alias;

/**
 * The remoting view of a decoded value: the Java object it stands for.
 */
public interface AliasedObject
{
  Object getObject();

  default Object resolve()
  {
    return getObject();
  }
}
