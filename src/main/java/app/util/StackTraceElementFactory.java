/*
 * Builds a StackTraceElement by adapting the decoded value to a HashMap and reading its className,
 * methodName, fileName and lineNumber entries.
 */
package app.util;

import app.exception.AdaptException;
import app.types.AliasedObject;

import java.util.HashMap;

/**
 * Builds a StackTraceElement, which has no no-argument constructor, from its decoded fields.
 */
public class StackTraceElementFactory implements ObjectFactory
{
  public Object createObject(AliasedObject value) throws AdaptException
  {
    HashMap fields = (HashMap) value.adapt(HashMap.class);
    // The line number may decode as any Number subtype, so it is read through intValue; when the
    // entry is absent, -1 is passed instead.
    Number lineNumber = (Number) fields.get("lineNumber");
    return new StackTraceElement((String) fields.get("className"), (String) fields.get("methodName"),
        (String) fields.get("fileName"), lineNumber != null ? lineNumber.intValue() : -1);
  }
}
