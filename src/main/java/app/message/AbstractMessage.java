/*
 * Base message type holding a serializable header envelope, a detail value and a property table;
 * isFault reports false.
 */
package app.message;

import app.serial.Transportable;

import java.io.Serializable;
import java.util.Hashtable;

public abstract class AbstractMessage implements Serializable, Transportable
{
  public Envelope header;
  public Object detail = null;
  public Hashtable properties;


  public boolean isFault()
  {
    return false;
  }
}
