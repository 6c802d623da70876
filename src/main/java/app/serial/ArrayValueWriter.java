/*
 * Writes the array held by an ArrayAdapter2: beginArray with its length, then each element through
 * Serializer.write, then endArray. getValues must return an array, or Array.getLength throws
 * IllegalArgumentException.
 */
package app.serial;

import app.codec.ArrayAdapter2;

import java.lang.reflect.Array;

public final class ArrayValueWriter implements ValueWriter
{

  public void write(Object object, SerializationOutput out)
  {
    Object array = ((ArrayAdapter2) object).getValues();
    int length = Array.getLength(array);
    out.beginArray(length);

    for (int i = 0; i < length; i++)
    {
      Serializer.write(Array.get(array, i), out);
    }
    out.endArray();
  }

  public boolean isDeferred()
  {
    return false;
  }
}
