/*
 * Writes a MapBeanAdapter's map as an undefined marker and then, for each entry, a String key, a
 * marker, the value written recursively and a record start, ending with a null.
 */
package app.serial;

import app.BuiltinWriter;
import app.codec.MapBeanAdapter;

import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;

class MapSerializer
    implements ValueWriter, BuiltinWriter
{
  public void write(Object trgValue, SerializationOutput output)
  {
    output.writeUndefined();
    HashMap map = ((MapBeanAdapter)trgValue).getMap();

    Enumeration e = Collections.enumeration(map.keySet());

    while(e.hasMoreElements())
    {
      String key = (String)e.nextElement();
      Object value = map.get(key);

      // Null values are written; a non-null value whose class Serializer ignores is dropped
      // together with its key.
      if(value != null)
      {
        if(Serializer.isIgnored(value.getClass().getName()))
          continue;
      }

      output.writeString(key);
      output.writeMarker();
      Serializer.write(value, output);
      output.beginRecord();
    }

    output.writeNull();
  }

  public boolean isDeferred()
  {
    return true;
  }
}
