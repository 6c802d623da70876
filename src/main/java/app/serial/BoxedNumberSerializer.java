package app.serial;

import app.BuiltinWriter;
import app.codec.NumberValue;
import app.errors.ConversionException;

class BoxedNumberSerializer
    implements ValueWriter, BuiltinWriter
{
  public void write( Object trgValue, SerializationOutput output )
  {
    try
    {
      NumberValue value = (NumberValue)trgValue;
      // The value is converted to Double first, so every NumberValue goes out as a double.
      Number n = (Number)value.adaptTo(Double.class);
      output.writeDouble(n.doubleValue());
    }
    catch(ConversionException e)
    {
      // a value that cannot be converted is written as null, so the stream keeps its place
      output.writeNull();
    }
  }

  public boolean isDeferred()
  {
    return false;
  }
}
