/*
 * Value writer that passes each object to the output's ProviderAdapter through unwrap; it is not
 * deferred.
 */
package app.serial;

import app.Marker;

public class AdapterWriter implements ValueWriter, Marker
{

  public void write(Object object, SerializationOutput dest)
  {
    ProviderAdapter wrapper = dest.getAdapter();
    wrapper.unwrap(object);
    throw null;
  }

  public boolean isDeferred()
  {
    return false;
  }
}
