/*
 * Turns the base AMF formatter's call sequence into XML text. For each header or body, writeKey
 * collects the name or URIs, writeString stores the mustUnderstand flag, and writeLength opens the
 * element; the calls for its value then write nested elements. A header stays open until the next
 * writeKey, writeCount or endEnvelope closes it, while endBody closes a body. Objects and arrays
 * draw ids from one shared counter.
 */
package weborb.writer.amfx;

import app.serial.SerializationOutput;
import app.serial.Serializer;
import app.writer.amf.AMFFormatter;

import org.w3c.dom.Document;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Writes AMFX, the XML form of an AMF3 packet: an amfx root holding header and body elements,
 * each with one value element. Objects and arrays repeated within one header or body are written
 * as references.
 */
public class AmfxFormatter2 extends AMFFormatter
{
  private ArrayList<String> keys = new ArrayList<String>();
  /**
   * Non-null only between writeString and writeLength, and its presence marks the element as a
   * header.
   */
  private String mustUnderstand;
  /**
   * True while a header element is open and still needs its closing tag.
   */
  private boolean headerOpen;

  private void text(String s)
  {
    raw(s.getBytes(StandardCharsets.UTF_8));
  }

  private void closeHeader()
  {
    if (headerOpen)
      text("</header>");
    headerOpen = false;
  }

  /**
   * The packet version opens the root element; bytes readValue gave are written as they are.
   */
  public void writeObject(Object obj)
  {
    // Anything that is not bytes must be a Number, the version; any other type throws
    // ClassCastException.
    if (obj instanceof byte[])
      super.writeObject(obj);
    else
      text("<amfx ver=\"" + ((Number) obj).intValue() + "\" xmlns=\"http://www.macromedia.com/2005/amfx\">");
  }

  public void writeCount(int count)
  {
    closeHeader();
  }

  /**
   * A header's name, or a body's target and response URIs, in that order.
   */
  public void writeKey(String key)
  {
    closeHeader();
    keys.add(key);
  }

  public void writeString(String name)
  {
    mustUnderstand = name;
  }

  /**
   * Opens the header or body element whose value follows.
   */
  public void writeLength(int len)
  {
    reset();
    if (mustUnderstand != null)
    {
      // keys.get(0) is the header name collected by writeKey.
      text("<header name=\"" + escape(keys.get(0)) + "\" mustUnderstand=\"" + mustUnderstand + "\">");
      headerOpen = true;
    }
    else
      text("<body targetURI=\"" + escape(keys.get(0)) + "\" responseURI=\"" + escape(keys.get(1)) + "\">");
    // Cleared so that the next header or body starts with no leftover keys or flag.
    keys.clear();
    mustUnderstand = null;
  }

  public void endBody()
  {
    text("</body>");
  }

  public void endEnvelope()
  {
    closeHeader();
    text("</amfx>");
  }

  public void writeDouble(double d)
  {
    // Whole numbers in [-2^28, 2^28) become int, which is AMF3's 29-bit integer range. For
    // example, 3.0 is written as <int>3</int>, while 268435456.0, -0.0 and NaN stay double.
    if (d == (int) d && d >= -0x10000000 && d < 0x10000000 && Double.doubleToLongBits(d) != Double.doubleToLongBits(-0.0))
      text("<int>" + (int) d + "</int>");
    else
      text("<double>" + d + "</double>");
  }

  public void beginArray(int length)
  {
    // The array takes an id from the same sequence as objects, so the next object's id is one
    // higher.
    objectCount++;
    text("<array length=\"" + length + "\">");
  }

  public void endArray()
  {
    text("</array>");
  }

  public void writeDate(long time)
  {
    text("<date>" + time + "</date>");
  }

  public void writeNull()
  {
    text("<null/>");
  }

  public void writeFlag(boolean b)
  {
    text(b ? "<true/>" : "<false/>");
  }

  public void writeUndefined()
  {
    text("<undefined/>");
  }

  public void writeUtf(String utf)
  {
    text("<string>" + escape(utf) + "</string>");
  }

  public void writeDocument(Document doc)
  {
    // The document is serialized, then escaped and embedded as element text.
    text("<xml>" + escape(new String(xml(doc), StandardCharsets.UTF_8)) + "</xml>");
  }

  /**
   * An object with its member names as traits, then the member values in the same order.
   */
  public void writeMap(String className, HashMap map, SerializationOutput out)
  {
    // A null className falls back to the pending type, which is cleared in every case so it
    // applies to one object only.
    if (className == null)
      className = pendingType;
    pendingType = null;

    // A map already numbered is written as a ref to its id.
    Integer ref = objects.get(map);
    if (ref != null)
    {
      text("<ref id=\"" + ref + "\"/>");
      return;
    }
    objects.put(map, objectCount++);

    text(className == null ? "<object><traits>" : "<object type=\"" + escape(className) + "\"><traits>");
    // The names and then the values come from two passes over the same unchanged map, so they stay
    // in the same order.
    for (Object name : map.keySet())
      text("<string>" + escape(String.valueOf(name)) + "</string>");
    text("</traits>");
    for (Object entry : map.entrySet())
      Serializer.write(((Map.Entry) entry).getValue(), out);
    text("</object>");
  }
}
