/*
 * Destination used by Log2: its mask filters entries, and writeMessage receives broadcasts.
 */
package app.log;

import java.util.Date;

public interface LogSink
  {
  long getLevelMask();

  void writeMessage( String message );

  void writeEntry( String levelName, Object message, Date date );
  }
