/*
 * Unwraps an AliasedObject and serializes its target through the full Serializer dispatch.
 */
package app.serial;

import app.types.AliasedObject;

/**
 * Object proxy writer
 */
public class ProxyWriter implements ValueWriter
{

  public void write(Object object, SerializationOutput out)
  {
    object = ((AliasedObject) object).getTarget();
    Serializer.write(object, out);
  }


  public boolean isDeferred()
  {
    return false;
  }

}
