package app.message.registry;

import java.util.Hashtable;

public class ObjectCache
{

  public ObjectCache()
  {
    new Hashtable();
  }
}
