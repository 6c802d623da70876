/*
 * Writes a RemotingObject's properties, copied into a new HashMap, as a map typed by its
 * remoteName.
 */
package app.serial;

import app.types.RemotingObject;

import java.util.HashMap;

public class ObjectMapWriter implements ValueWriter
{

  public void write(Object target, SerializationOutput dest)
  {
    RemotingObject vo = (RemotingObject) target;

    dest.getRemotingWriter().writeMap(vo.remoteName, new HashMap(vo.properties), dest);
  }

  public boolean isDeferred()
  {
    return true;
  }
}
