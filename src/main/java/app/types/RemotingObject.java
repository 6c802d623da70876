/*
 * A plain holder pairing a remote class name with a property map.
 */
package app.types;

import java.util.Map;

/**
 * An object written as its properties under a remote class name.
 */
public class RemotingObject
{
  public String remoteName;
  public Map properties;
}
