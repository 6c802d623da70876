/*
 * Writes an enum constant as its name string, which Serializer.write dispatches like any other
 * String.
 */
package app.serial;

/**
 * Enumeration writer.
 */
public class EnumWriter implements ValueWriter
{

  public EnumWriter()
  {
  }

  public void write(Object target, SerializationOutput dest)
  {
    Serializer.write(((Enum) target).name(), dest);
  }

  public boolean isDeferred()
  {
    return false;
  }

}
