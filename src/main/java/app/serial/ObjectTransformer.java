package app.serial;

/**
 * Transforms an object before it is serialized.
 */
public interface ObjectTransformer
{
  /**
   * Serializer.write applies this to every value, including null, before writer lookup.
   */
  public Object transform(Object object);
}
