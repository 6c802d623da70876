/*
 * Turns a decoded message value into an Envelope whose content stays in decoded form.
 */
package app.message;

import app.codec.AdapterWrapper;
import app.codec.ArrayAdapter2;
import app.codec.MapBeanAdapter;
import app.codec.TypedObject;
import app.types.AliasedObject;
import app.util.ObjectFactory;

/**
 * Builds a message's Envelope with its content left as the decoded values, so the receiver
 * converts each to the type it needs.
 */
public class BodyHolderFactory implements ObjectFactory
{
  public Object createObject(AliasedObject value)
  {
    Envelope envelope = new Envelope();
    // Strips wrappers and type tags. If a map remains, its content entry is used instead, stripped
    // the same way, and an array adapter is replaced by its values.
    Object content = unwrap(value);
    if (content instanceof MapBeanAdapter)
      content = unwrap(((MapBeanAdapter) content).getMap().get("content"));
    envelope.content = content instanceof ArrayAdapter2 ? ((ArrayAdapter2) content).getValues() : content;
    return envelope;
  }

  private static Object unwrap(Object value)
  {
    // Loops so that nested layers are all removed, such as a wrapper holding a typed object that
    // holds a map.
    while (value instanceof AdapterWrapper || value instanceof TypedObject)
      value = value instanceof AdapterWrapper ? ((AdapterWrapper) value).getAdapter() : ((TypedObject) value).getValue();
    return value;
  }
}
