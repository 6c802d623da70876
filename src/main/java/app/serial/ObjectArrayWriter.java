/*
 * Writes any array reflectively: beginArray with the length, each element through Serializer.write
 * so it dispatches by its own type, then endArray. The writer is deferred.
 */
package app.serial;

import app.log.Log2;
import app.log.LogCategory;

import java.lang.reflect.Array;

public class ObjectArrayWriter implements ValueWriter
{

  public void write(Object target, SerializationOutput dest)
  {
    int length = Array.getLength(target);
    dest.beginArray(length);

    for (int i = 0; i < length; i++)
    {
      if (Log2.isEnabled(LogCategory.SERIALIZER))
      {
        Log2.log(LogCategory.SERIALIZER, "Serializing array element " + i);
      }

      // Array.get boxes primitives, so int[]{1,2} writes two Integers.
      Serializer.write(Array.get(target, i), dest);
    }

    dest.endArray();
  }

  public boolean isDeferred()
  {
    return true;
  }
}
