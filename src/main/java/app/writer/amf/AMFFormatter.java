/*
 * Writes AMF0 bytes into one growing buffer through big-endian primitives (u8, u16, u32, f64) that
 * every value method builds on. Maps are tracked by identity in objects, with objectCount
 * mirroring the reader's object table, so a repeated map becomes a reference. writeLength clears
 * those tables before each header and body value, so a reference never reaches back into an
 * earlier value. markValueStart and readValue let a caller capture a value's bytes, and
 * writeObject appends them again. writeTypedObject only stores a type name, which the next
 * writeMap consumes.
 */
package app.writer.amf;

import app.amf.AmfEnvelope;
import app.serial.SerializationOutput;
import app.serial.Serializer;
import app.writer.AbstractFormatter;

import org.w3c.dom.Document;

import java.io.ByteArrayOutputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

/**
 * Writes AMF0: the packet framing the envelope writers drive, and AMF0 values. Each header and
 * body value starts with fresh reference tables.
 */
public class AMFFormatter extends AbstractFormatter
{
  /**
   * Accumulates all output; toBytes copies the whole buffer and never clears it.
   */
  private ByteArrayOutputStream buffer = new ByteArrayOutputStream();

  // maps written so far with their index in the reader's object table, and that table's size
  protected IdentityHashMap<Object, Integer> objects = new IdentityHashMap<Object, Integer>();
  protected int objectCount;

  // type name given by writeTypedObject for the next untyped map
  protected String pendingType;
  /**
   * Buffer size recorded by markValueStart; readValue copies from this offset to the current end.
   */
  private int mark;

  protected void u8(int b)
  {
    buffer.write(b);
  }

  /**
   * Big-endian, high byte first; ByteArrayOutputStream.write keeps only the low 8 bits, so no
   * masking is needed. For example 0x1234 writes 0x12 then 0x34.
   */
  protected void u16(int n)
  {
    u8(n >> 8);
    u8(n);
  }

  /**
   * Unsigned shift gives the high half, then the low half, so 0x01020304 writes bytes 01 02 03 04.
   */
  protected void u32(int n)
  {
    u16(n >>> 16);
    u16(n);
  }

  /**
   * The double's IEEE 754 bit pattern, high word first, in 8 bytes.
   */
  protected void f64(double d)
  {
    long bits = Double.doubleToLongBits(d);
    u32((int) (bits >>> 32));
    u32((int) bits);
  }

  protected void raw(byte[] b)
  {
    buffer.write(b, 0, b.length);
  }

  protected static byte[] utf8(String s)
  {
    return s.getBytes(StandardCharsets.UTF_8);
  }

  protected static byte[] xml(Document doc)
  {
    try
    {
      StringWriter text = new StringWriter();
      // The default transformer copies the DOM unchanged into text, which is then encoded as
      // UTF-8.
      TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(text));
      return utf8(text.toString());
    }
    catch (TransformerException e)
    {
      // Wrapped unchecked because the write methods declare no checked exceptions.
      throw new RuntimeException(e);
    }
  }

  /**
   * AmfV3Formatter extends this to clear its string and trait tables as well.
   */
  protected void reset()
  {
    objects.clear();
    objectCount = 0;
  }

  public byte[] toBytes()
  {
    return buffer.toByteArray();
  }

  /**
   * The bytes written since markValueStart.
   */
  public Object readValue()
  {
    // A copy from mark to the current end; passing that byte[] to writeObject appends it verbatim.
    return Arrays.copyOfRange(buffer.toByteArray(), mark, buffer.size());
  }

  public void writeDouble(double d)
  {
    u8(0x00);
    f64(d);
  }

  /**
   * Starts a strict array of that many elements.
   */
  public void beginArray(int length)
  {
    // The array takes a slot in the same object table that writeMap indexes, so later map
    // references keep the reader's numbering.
    u8(0x0A);
    u32(length);
    objectCount++;
  }

  public void writeCount(int count)
  {
    // A bare two-byte count with no type marker in front.
    u16(count);
  }

  /**
   * A date: milliseconds since the epoch and a zero time zone.
   */
  public void writeDate(long time)
  {
    u8(0x0B);
    // The long millisecond time is converted to double before being written as 8 bytes.
    f64(time);
    u16(0);
  }

  /**
   * Comes right before each header and body value.
   */
  public void writeLength(int len)
  {
    u32(len);
    // Runs after the length, so every header or body value starts with empty reference tables.
    reset();
  }

  public void writeNull()
  {
    u8(0x05);
  }

  public void writeFlag(boolean b)
  {
    u8(0x01);
    u8(b ? 1 : 0);
  }

  /**
   * A header's must-understand flag.
   */
  public void writeString(String name)
  {
    // Only the exact string "true" writes 1; anything else, including null, writes 0.
    u8("true".equals(name) ? 1 : 0);
  }

  public void beginEnvelope(AmfEnvelope envelope)
  {
  }

  /**
   * Marks where the value readValue gives starts.
   */
  public void markValueStart()
  {
    mark = buffer.size();
  }

  public void writeUndefined()
  {
    u8(0x06);
  }

  /**
   * The packet version, or bytes readValue gave.
   */
  public void writeObject(Object obj)
  {
    // A byte[] is appended raw; any other object must be a Number and is written as two bytes of
    // its int value, or the cast throws.
    if (obj instanceof byte[])
      raw((byte[]) obj);
    else
      u16(((Number) obj).intValue());
  }

  public void writeTypedObject(String klass, int length)
  {
    // Kept until the next writeMap, which uses it only when that call's className is null.
    pendingType = klass;
  }

  public void writeKey(String key)
  {
    // Two-byte UTF-8 byte length, then the bytes, with no type marker; the length counts bytes, so
    // "é" gives 2.
    byte[] b = utf8(key);
    u16(b.length);
    raw(b);
  }

  public void writeUtf(String utf)
  {
    byte[] b = utf8(utf);

    // The byte length, not the char count, chooses the form: over 65535 bytes a four-byte length
    // follows the long-string marker, otherwise a two-byte length follows the string marker.
    if (b.length > 0xFFFF)
    {
      u8(0x0C);
      u32(b.length);
    }
    else
    {
      u8(0x02);
      u16(b.length);
    }
    raw(b);
  }

  public void writeDocument(Document doc)
  {
    byte[] b = xml(doc);
    u8(0x0F);
    // The XML text's UTF-8 byte length is written as four bytes.
    u32(b.length);
    raw(b);
  }

  public void endArray()
  {
  }

  /**
   * An anonymous object, or a typed object when className is given. A map written before is
   * written as a reference.
   */
  public void writeMap(String className, HashMap map, SerializationOutput out)
  {
    if (className == null)
      className = pendingType;
    // Cleared even when the map turns out to be a reference, so a stored type never carries over
    // to a later map.
    pendingType = null;

    // Identity lookup: equal but distinct maps are each written in full, while the same map object
    // again becomes a reference to its table index.
    Integer ref = objects.get(map);
    if (ref != null)
    {
      u8(0x07);
      u16(ref);
      return;
    }
    // The index is taken before the members are written, so a map nested inside itself refers back
    // to this index.
    objects.put(map, objectCount++);

    if (className == null)
    {
      u8(0x03);
    }
    else
    {
      u8(0x10);
      writeKey(className);
    }

    for (Object entry : map.entrySet())
    {
      // Keys go through String.valueOf, so a null key is written as the name "null".
      writeKey(String.valueOf(((Map.Entry) entry).getKey()));
      // Values go back through Serializer with the caller's output, so nested maps and arrays take
      // the next object indexes.
      Serializer.write(((Map.Entry) entry).getValue(), out);
    }
    // An empty name followed by the object-end marker closes the member list.
    u16(0);
    u8(0x09);
  }
}
