/*
 * Writes String, StringBuffer, Character and char[] values as UTF strings, and any other type
 * writes nothing. isDeferred returns the doRefs value given at construction, which is false in the
 * default registration.
 */
package app.serial;

import app.Marker;

public class StringWriter implements ValueWriter, Marker
{

  private boolean doRefs;

  public StringWriter(boolean doRefs)
  {
    this.doRefs = doRefs;
  }

  public void write(Object target, SerializationOutput dest)
  {
    String text = null;

    if (target instanceof String)
    {
      text = (String) target;
    }
    else if (target instanceof StringBuffer)
    {
      text = target.toString();
    }
    else if (target instanceof Character)
    {
      Character ch = (Character) target;
      text = target.toString();

      // the NUL character is written as the number 0
      if (ch.charValue() == 0)
      {
        // The int autoboxes to Integer, so the number writer emits it.
        Serializer.write(0, dest);
        return;
      }
    }
    else if (target instanceof char[])
    {
      char[] ch = (char[]) target;
      dest.writeUtf(new String(ch));
      return;
    }
    else
    {
      return;
    }

    dest.writeUtf(text);
  }

  public boolean isDeferred()
  {
    return doRefs;
  }

}
