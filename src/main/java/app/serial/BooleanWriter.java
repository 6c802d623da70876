/*
 * Unboxes a Boolean and emits it with writeFlag; it is registered for both boolean and Boolean.
 */
package app.serial;

import app.Marker;

class BooleanWriter implements ValueWriter, Marker
{

  public void write(Object target, SerializationOutput dest)
  {
    boolean flag = ((Boolean) target).booleanValue();
    dest.writeFlag(flag);
  }

  public boolean isDeferred()
  {
    return false;
  }

}
