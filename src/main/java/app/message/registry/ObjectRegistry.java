/*
 * Registry with no fields whose constructor creates an ObjectCache.
 */
package app.message.registry;

public class ObjectRegistry
{

  public ObjectRegistry()
  {
    new ObjectCache();
  }
}
