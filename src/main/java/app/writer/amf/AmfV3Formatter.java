/*
 * Overrides the AMF0 value writers with AMF3 encodings while keeping the inherited buffer, framing
 * and object table. writeLength arms switchPending, and the first marker written afterwards is
 * preceded by the AMF0 switch byte, so each header or body value becomes one AMF3 value. Strings,
 * traits and objects are each tracked per value and written as references on repeat; reset clears
 * all three tables together. Integers and lengths go through u29, the AMF3 variable-length
 * integer.
 */
package app.writer.amf;

import app.serial.SerializationOutput;
import app.serial.Serializer;
import app.serial.ValueWriter;

import org.w3c.dom.Document;

import java.util.HashMap;
import java.util.Map;

/**
 * Writes AMF3 values. In a packet the framing stays AMF0 and each header and body value is written
 * as the AMF0 switch marker followed by the AMF3 value.
 */
public class AmfV3Formatter extends AMFFormatter
{
  /**
   * Non-empty strings written in the current value, each with its reference index.
   */
  private HashMap<String, Integer> strings = new HashMap<String, Integer>();
  /**
   * Trait keys (class name plus key-set text) with their index; the empty key stands for the
   * anonymous dynamic trait.
   */
  private HashMap<String, Integer> traits = new HashMap<String, Integer>();
  /**
   * Consumed by the first marker call, so only the value's outermost marker gets the switch byte.
   */
  private boolean switchPending;

  public AmfV3Formatter()
  {
    // byte[] has a writer of its own: marker, a slot in the object table, then the byte length
    // with the inline bit set and the raw bytes.
    registerWriter(byte[].class, new ValueWriter()
    {
      public void write(Object object, SerializationOutput output)
      {
        byte[] b = (byte[]) object;
        marker(0x0C);
        objectCount++;
        u29(b.length << 1 | 1);
        raw(b);
      }

      public boolean isDeferred()
      {
        return false;
      }
    });
  }

  private void marker(int type)
  {
    if (switchPending)
      u8(0x11);
    switchPending = false;
    u8(type);
  }

  private void u29(int n)
  {
    // Negative ints keep only their low 29 bits, so -1 becomes 0x1FFFFFFF and takes four bytes.
    n &= 0x1FFFFFFF;

    // From 0x200000 up, four bytes are written: three 7-bit groups with the high bit set, then a
    // last byte carrying a full 8 bits.
    if (n >= 0x200000)
    {
      u8(n >> 22 | 0x80);
      u8(n >> 15 | 0x80);
      u8(n >> 8 | 0x80);
      u8(n);
      return;
    }
    if (n >= 0x4000)
      u8(n >> 14 | 0x80);
    if (n >= 0x80)
      u8(n >> 7 | 0x80);
    // Below that, one to three 7-bit groups with continuation bits; for example 300 (0x12C) writes
    // 0x82 then 0x2C.
    u8(n & 0x7F);
  }

  /**
   * A string without marker; repeated non-empty strings are written as references.
   */
  private void string(String s)
  {
    // Lookup is by equality, so any equal string written earlier in this value becomes a
    // reference: its index shifted left once, with the low bit clear.
    Integer ref = strings.get(s);

    if (ref != null)
    {
      u29(ref << 1);
      return;
    }
    // The empty string is never stored, so it is always written inline as the single byte 0x01.
    if (s.length() > 0)
      strings.put(s, strings.size());

    byte[] b = utf8(s);
    // Inline form: the UTF-8 byte length shifted left once with the low bit set; for example "ab"
    // gives 0x05 and then its two bytes.
    u29(b.length << 1 | 1);
    raw(b);
  }

  protected void reset()
  {
    // String and trait references only index within one header or body value, so those tables are
    // cleared here too.
    super.reset();
    strings.clear();
    traits.clear();
  }

  public void writeLength(int len)
  {
    super.writeLength(len);
    // Set after the inherited reset, so the value that follows opens with the switch byte.
    switchPending = true;
  }

  /**
   * Whole numbers in the 29-bit range are written as integers.
   */
  public void writeDouble(double d)
  {
    // Whole numbers in [-2^28, 2^28) fit the 29-bit integer form; -0.0 is excluded because (int)
    // -0.0 is 0 and the sign would be lost, and NaN fails the first test. For example 5.0 writes
    // the integer 5, while 2.5 and 268435456.0 write doubles.
    if (d == (int) d && d >= -0x10000000 && d < 0x10000000 && Double.doubleToLongBits(d) != Double.doubleToLongBits(-0.0))
    {
      marker(0x04);
      u29((int) d);
    }
    else
    {
      marker(0x05);
      f64(d);
    }
  }

  /**
   * Starts a dense array of that many elements.
   */
  public void beginArray(int length)
  {
    marker(0x09);
    objectCount++;
    // Element count with the inline bit, then the empty string that ends the associative part, so
    // only dense elements follow.
    u29(length << 1 | 1);
    string("");
  }

  public void writeDate(long time)
  {
    marker(0x08);
    objectCount++;
    // The value 1 marks the date as inline rather than a reference.
    u29(1);
    f64(time);
  }

  public void writeNull()
  {
    marker(0x01);
  }

  public void writeFlag(boolean b)
  {
    // AMF3 booleans are a marker alone, with no payload byte.
    marker(b ? 0x03 : 0x02);
  }

  public void writeUndefined()
  {
    marker(0x00);
  }

  public void writeUtf(String utf)
  {
    marker(0x06);
    string(utf);
  }

  public void writeDocument(Document doc)
  {
    byte[] b = xml(doc);
    marker(0x0B);
    objectCount++;
    u29(b.length << 1 | 1);
    raw(b);
  }

  /**
   * An anonymous object is written dynamic, a typed one with sealed members named by the map's
   * keys. Repeated traits and maps are written as references.
   */
  public void writeMap(String className, HashMap map, SerializationOutput out)
  {
    if (className == null)
      className = pendingType;
    pendingType = null;
    // Both a reference and an inline object follow the object marker, so it is written before the
    // reference check.
    marker(0x0A);

    Integer ref = objects.get(map);
    if (ref != null)
    {
      // Object reference: the index shifted left once, with the low bit clear.
      u29(ref << 1);
      return;
    }
    // Indexed before the members are written, so a map containing itself refers back to this
    // entry.
    objects.put(map, objectCount++);

    // Typed maps share a trait only when the class name and keySet text match, for example
    // "Point[x, y]"; every anonymous map shares the key "".
    String key = className == null ? "" : className + map.keySet();
    ref = traits.get(key);
    if (ref != null)
    {
      // Trait reference: the index shifted left twice, with low bits 01.
      u29(ref << 2 | 1);
    }
    else
    {
      traits.put(key, traits.size());
      // 0x0B declares a dynamic trait with no sealed members; a typed trait is the member count
      // shifted left by 4 with low bits 0011, so two members give 0x23.
      u29(className == null ? 0x0B : map.size() << 4 | 0x03);
      string(className == null ? "" : className);
      if (className != null)
        for (Object name : map.keySet())
          string(String.valueOf(name));
    }

    for (Object entry : map.entrySet())
    {
      // Dynamic members carry their name before each value; sealed members write values only.
      if (className == null)
        string(String.valueOf(((Map.Entry) entry).getKey()));
      Serializer.write(((Map.Entry) entry).getValue(), out);
    }
    if (className == null)
      string("");
  }
}
