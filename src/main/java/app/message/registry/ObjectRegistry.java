package app.message.registry;

import java.util.Hashtable;

public class ObjectRegistry
{

  public ObjectRegistry()
  {
    new Hashtable();
    new ObjectCache();
  }
}
