/*
 * Copies the entries, then stores the type name under ClassMarker.classMarker, replacing any entry
 * already under that key.
 */
package app.mapping;

import app.ClassMarker;

import java.util.HashMap;

/**
 * A map written under a remote type name, which it keeps under the class marker key.
 */
public class NamedMap extends HashMap
{
  public NamedMap(String typeName, HashMap entries)
  {
    super(entries);
    put(ClassMarker.classMarker, typeName);
  }
}
