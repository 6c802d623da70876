/*
 * Writes a TypedObject whose value must be a MapBeanAdapter, passing the adapter's map and the
 * object's type name to the output's remoting writer as one map.
 */
package app.serial;

import app.codec.MapBeanAdapter;
import app.codec.TypedObject;

public final class TypedObjectWriter implements ValueWriter
{
  public void write( Object trgValue, SerializationOutput output )
  {
    TypedObject typedObject = (TypedObject)trgValue;
    MapBeanAdapter adapter = (MapBeanAdapter)typedObject.getValue();
    
    RemotingWriter writer = output.getRemotingWriter();
    writer.writeMap( typedObject.getTypeName(), adapter.getMap(), output );
  }

  public boolean isDeferred()
  {
    return true;
  }
}
