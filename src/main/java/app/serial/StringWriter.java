package app.serial;

import app.Marker;

public class StringWriter implements ValueWriter, Marker
{

  private boolean nameRequested;

  /**
   * doRefs only decides isDeferred; the default registration passes false.
   */
  public StringWriter(boolean doRefs)
  {
    nameRequested = doRefs;
  }

  public void write(Object target, SerializationOutput dest)
  {
    String name = null;

    if (target instanceof String)
    {
      name = (String) target;
    }
    else if (target instanceof StringBuffer)
    {
      name = target.toString();
    }
    else if (target instanceof Character)
    {
      Character ch = (Character) target;
      name = target.toString();

      // the NUL character is written as the number 0
      if (ch.charValue() == 0)
      {
        Serializer.write(0, dest);
        return;
      }
    }
    else if (target instanceof char[])
    {
      char[] ch = (char[]) target;
      // The char array is written as one string, not as an array.
      dest.writeUtf(new String(ch));
      return;
    }
    else
    {
      // Any other type writes nothing at all.
      return;
    }

    dest.writeUtf(name);
  }

  public boolean isDeferred()
  {
    return nameRequested;
  }

}
