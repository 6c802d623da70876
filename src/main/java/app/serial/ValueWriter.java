package app.serial;

/**
 * Instances are shared through Serializer's static table across all outputs.
 */
public interface ValueWriter
{
  /**
   * Writes the object to the output.
   */
  abstract public void write(Object object, SerializationOutput output);

  /**
   * Return true if the serializer should hand the object to the output's adapter before writing it
   */
  public boolean isDeferred();
}
