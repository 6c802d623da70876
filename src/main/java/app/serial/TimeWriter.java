/*
 * Writes Date and Calendar values as epoch milliseconds through writeDate, first reducing a
 * Calendar to its Date. java.sql dates reach this writer through DateWriter. writeDate is
 * protected, so a subclass can change the output.
 */
package app.serial;

import app.Marker;

import java.util.Calendar;
import java.util.Date;

/**
 * Writer for classes derived from the Date class.
 */
class TimeWriter implements ValueWriter, Marker
{

  protected void writeDate(long time, SerializationOutput dest)
  {
    dest.writeDate(time);
  }

  public void write(Object target, SerializationOutput dest)
  {
    if (target instanceof java.util.Calendar)
    {
      Calendar cal = (Calendar) target;
      target = cal.getTime();
    }

    Date date = (Date) target;
    writeDate(date.getTime(), dest);
  }

  public boolean isDeferred()
  {
    return false;
  }
}
