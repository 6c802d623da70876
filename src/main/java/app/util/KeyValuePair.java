/*
 * Holds one decoded entry as two public AliasedObject fields that are left null until assigned.
 */
package app.util;

import app.types.AliasedObject;

/**
 * A decoded map entry.
 */
public class KeyValuePair
{
  public AliasedObject key;
  public AliasedObject value;
}
