/*
 * Builds the XML in one StringBuilder as the serializer calls the write methods, and toBytes
 * encodes all of it as UTF-8. A value inside an object gets its member key through the name field.
 * start consumes that field on the next element, so the key applies to that element only.
 * markValueStart and readValue capture one value's text so that writeObject can append it again
 * later.
 */
package weborb.writer.wolf;

import app.amf.AmfEnvelope;
import app.serial.SerializationOutput;
import app.serial.Serializer;
import app.writer.AbstractFormatter;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Writes a value as a WOLF document, which weborb.protocols.wolf.RequestParser reads: one element
 * a value (number, boolean, string, date, null, undefined, array, object), a member of an object
 * named by its name attribute, a typed object by its type attribute, and a map written before as a
 * ref to its place among the objects written. Packets are not written as WOLF.
 */
public class WOLFFormatter extends AbstractFormatter
{
  private StringBuilder text = new StringBuilder();
  /**
   * An identity map: the same map instance becomes a ref, while two equal but distinct maps are
   * each written out in full.
   */
  private IdentityHashMap<Object, Integer> objects = new IdentityHashMap<Object, Integer>();
  // the name of the next value, inside an object
  private String name;
  private int mark;

  private void start(String element, String attribute, String value)
  {
    text.append('<').append(element);
    if (name != null)
      attribute("name", name);
    // Cleared right after use so that array items and nested elements do not inherit the name.
    name = null;
    // A null value omits the attribute, for example the type of an untyped object.
    if (value != null)
      attribute(attribute, value);
  }

  private void attribute(String attribute, String value)
  {
    text.append(' ').append(attribute).append("=\"").append(escape(value)).append('"');
  }

  private void element(String element, String value)
  {
    start(element, null, null);
    text.append('>').append(escape(value)).append("</").append(element).append('>');
  }

  public byte[] toBytes()
  {
    return text.toString().getBytes(StandardCharsets.UTF_8);
  }

  /**
   * The text written since markValueStart.
   */
  public Object readValue()
  {
    return text.substring(mark);
  }

  public void writeDouble(double d)
  {
    // Double.toString gives text such as "3.0" or "1.0E10", which the reader's Double.parseDouble
    // accepts.
    element("number", Double.toString(d));
  }

  /**
   * Starts an array of that many elements.
   */
  public void beginArray(int length)
  {
    // The length is not written, because the reader builds the array from the elements it finds.
    start("array", null, null);
    text.append('>');
  }

  /**
   * A date, in milliseconds since the epoch.
   */
  public void writeDate(long time)
  {
    element("date", Long.toString(time));
  }

  public void writeNull()
  {
    start("null", null, null);
    text.append("/>");
  }

  public void writeFlag(boolean b)
  {
    element("boolean", Boolean.toString(b));
  }

  public void beginEnvelope(AmfEnvelope envelope)
  {
    throw new UnsupportedOperationException("packets are not written as WOLF");
  }

  /**
   * Marks where the value readValue gives starts.
   */
  public void markValueStart()
  {
    mark = text.length();
  }

  public void writeUndefined()
  {
    start("undefined", null, null);
    text.append("/>");
  }

  /**
   * Writes text readValue gave.
   */
  public void writeObject(Object obj)
  {
    // Only a String from readValue is expected; any other type throws ClassCastException.
    text.append((String) obj);
  }

  public void writeUtf(String utf)
  {
    element("string", utf);
  }

  public void endArray()
  {
    text.append("</array>");
  }

  /**
   * An object, typed when className is given.
   */
  public void writeMap(String className, HashMap map, SerializationOutput out)
  {
    Integer ref = objects.get(map);
    if (ref != null)
    {
      start("ref", "id", ref.toString());
      text.append("/>");
      return;
    }
    // Numbered before its members are written, so a member that refers back to this map gets a ref
    // to it; ids count from 0, as the reader numbers them.
    objects.put(map, objects.size());

    start("object", "type", className);
    text.append('>');
    for (Object entry : map.entrySet())
    {
      // String.valueOf turns a null key into the text "null".
      name = String.valueOf(((Map.Entry) entry).getKey());
      Serializer.write(((Map.Entry) entry).getValue(), out);
    }
    text.append("</object>");
  }
}
