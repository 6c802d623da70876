/*
 * Ignores the value and makes one writeHeader call on the output; not deferred.
 */
package app.serial;

import app.BuiltinWriter;

class NullSerializer
    implements ValueWriter, BuiltinWriter
{
  public void write(Object trgValue, SerializationOutput output)
  {
    output.writeHeader();
  }

  public boolean isDeferred()
  {
    return false;
  }
}
