/*
 * FieldIntrospector uses this to turn each bean property name into the key it is written under.
 */
package app.config;

/**
 * Maps a field name to the name it is written under.
 */
public interface NameConfig
{
  String applyPrefix(String name);
}
