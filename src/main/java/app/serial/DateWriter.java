package app.serial;

import java.util.Date;

/**
 * Writer for classes derived from the Date class.
 */
public class DateWriter implements ValueWriter
{

  public void write(Object target, SerializationOutput out)
  {
    Date date = (Date) target;
    // The copy is a plain java.util.Date, so it goes to the writer registered for Date.
    Serializer.write(new java.util.Date(date.getTime()), out);
  }

  public boolean isDeferred()
  {
    return false;
  }
}
