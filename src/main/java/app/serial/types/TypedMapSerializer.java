/*
 * Writes a TypedHashMap through the output's remoting writer as one map named by its typeName,
 * which stays null unless set elsewhere in the package.
 */
package app.serial.types;

import app.serial.RemotingWriter;
import app.serial.SerializationOutput;
import app.serial.ValueWriter;

public class TypedMapSerializer implements ValueWriter
{
  public void write(Object trgValue, SerializationOutput output)
  {
    TypedHashMap map = (TypedHashMap)trgValue;
    RemotingWriter writer = output.getRemotingWriter();
    writer.writeMap( map.typeName, map, output );
  }

  public boolean isDeferred()
  {
    return true;
  }
}
