/*
 * Writes any Number as its double value, so Integer 3 goes out as 3.0; not deferred.
 */
package app.serial;

import app.BuiltinWriter;

class NumberSerializer
    implements ValueWriter, BuiltinWriter {
  public void write(Object trgValue, SerializationOutput output) {
    Number num = (Number)trgValue;

    output.writeDouble(num.doubleValue());
  }

  public boolean isDeferred() {
    return false;
  }
}
