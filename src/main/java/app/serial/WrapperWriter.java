/*
 * Writes a MapBeanAdapter's HashMap through the remoting writer with a null type name, so the map
 * carries no class name.
 */
package app.serial;

import app.codec.MapBeanAdapter;

import java.util.HashMap;

public final class WrapperWriter implements ValueWriter
{

  public void write(Object target, SerializationOutput dest)
  {
    String namedType = null;
    MapBeanAdapter adapter = (MapBeanAdapter) target;
    HashMap map = adapter.getMap();

    dest.getRemotingWriter().writeMap(namedType, map, dest);
  }

  public boolean isDeferred()
  {
    return false;
  }
}
