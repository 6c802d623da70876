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
    // Enums are written as their constant name, a plain string.
    Object value = ((Enum) target).name();
    Serializer.write(value, dest);
  }

  public boolean isDeferred()
  {
    return false;
  }

}
