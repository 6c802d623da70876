/*
 * Builds JSON text in a StringBuilder, using a comma flag and a stack of per-level date lists that
 * begin and end keep in step. Each object or array begun counts toward objectCount, and maps are
 * remembered by identity at that count, so a repeated map becomes an object-reference stub. A date
 * is written as a string and also queued on the innermost open level, and end emits the queued
 * strings just before that level's closing bracket. markValueStart and readValue capture text that
 * writeObject can append again.
 */
package app.writer.jsonrpc;

import app.amf.AmfEnvelope;
import app.json.reader.ObjectReader;
import app.serial.SerializationOutput;
import app.serial.Serializer;
import app.writer.AbstractFormatter;

import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Writes values as JSON text in the conventions app.json.reader reads: a typed object names its
 * type under "___jsonclass", a map written before is an "___objectref" to its place among the
 * objects and arrays written, and the dates of an object or array are listed under "___dates___"
 * (as the last member, or in an object that ends the array). Packets are not written as JSON.
 */
public class JsonRPCFormatter extends AbstractFormatter
{
  private StringBuilder text = new StringBuilder();
  /**
   * Maps by identity, each with its zero-based position among all objects and arrays begun.
   */
  private IdentityHashMap<Object, Integer> objects = new IdentityHashMap<Object, Integer>();
  /**
   * Counts every bracket begin opens, including the wrappers end adds for dates, so those also
   * shift later reference positions.
   */
  private int objectCount;
  // dates written in each open object or array, innermost first
  private ArrayDeque<ArrayList<String>> dates = new ArrayDeque<ArrayList<String>>();
  // whether a value was written before at this level, so the next one needs a comma
  private boolean comma;
  /**
   * Text length recorded by markValueStart; readValue returns the substring from here.
   */
  private int mark;

  /**
   * begin and key clear the flag, so the first member after a bracket or colon gets no comma, and
   * every later sibling does.
   */
  private void separator()
  {
    if (comma)
      text.append(',');
    comma = true;
  }

  private void quote(String s)
  {
    text.append('"');
    for (int i = 0; i < s.length(); i++)
    {
      char ch = s.charAt(i);
      if (ch == '"' || ch == '\\')
        text.append('\\').append(ch);
      else if (ch < 0x20)
        text.append(String.format("\\u%04x", (int) ch));
      else
        text.append(ch);
    }
    text.append('"');
  }

  /**
   * Counts the bracket, pushes an empty date list for the new level and clears the comma flag.
   */
  private void begin(char bracket)
  {
    separator();
    text.append(bracket);
    objectCount++;
    dates.push(new ArrayList<String>());
    comma = false;
  }

  /**
   * Pops this level's dates; if there are any, they are emitted as the dates member right before
   * the bracket, wrapped in an object of their own when closing an array, since an array cannot
   * hold a named member.
   */
  private void end(boolean inArray, char bracket)
  {
    ArrayList<String> written = dates.pop();
    if (!written.isEmpty())
    {
      if (inArray)
        begin('{');
      key(ObjectReader.datesKey);
      begin('[');
      for (String date : written)
        writeUtf(date);
      // This pops the empty list pushed for the dates array, so the recursion stops there;
      // writeUtf does not queue dates, so none are added to it.
      end(true, ']');
      if (inArray)
        end(false, '}');
    }
    text.append(bracket);
    // The closed value counts as a sibling, so the next value at the enclosing level gets a comma.
    comma = true;
  }

  private void key(String name)
  {
    separator();
    quote(name);
    text.append(':');
    comma = false;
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

  /**
   * NaN and the infinities, which JSON has no number for, are written as null.
   */
  public void writeDouble(double d)
  {
    separator();
    // Double.toString form: 3 is written as 3.0 and 1e21 as 1.0E21.
    text.append(Double.isNaN(d) || Double.isInfinite(d) ? "null" : Double.toString(d));
  }

  /**
   * Starts an array of that many elements.
   */
  public void beginArray(int length)
  {
    // The length is not used; the closing bracket comes from endArray.
    begin('[');
  }

  /**
   * A date: its milliseconds since the epoch as a string, listed with the dates of its object or
   * array.
   */
  public void writeDate(long time)
  {
    // Written as a decimal string such as "86400000", and also queued on the innermost open level;
    // a date outside every object or array is written but not listed.
    writeUtf(Long.toString(time));
    if (!dates.isEmpty())
      dates.peek().add(Long.toString(time));
  }

  public void writeNull()
  {
    separator();
    text.append("null");
  }

  public void writeFlag(boolean b)
  {
    separator();
    text.append(b);
  }

  public void beginEnvelope(AmfEnvelope envelope)
  {
    throw new UnsupportedOperationException("packets are not written as JSON");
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
    // JSON has no undefined, so it is written as null.
    writeNull();
  }

  /**
   * Writes text readValue gave.
   */
  public void writeObject(Object obj)
  {
    // Appended verbatim with no separator and no escaping; the comma flag is left unchanged.
    text.append((String) obj);
  }

  public void writeUtf(String utf)
  {
    separator();
    quote(utf);
  }

  public void endArray()
  {
    end(true, ']');
  }

  /**
   * An object, typed when className is given.
   */
  public void writeMap(String className, HashMap map, SerializationOutput out)
  {
    // Identity lookup: the same map object again becomes a one-member object holding its recorded
    // position.
    Integer ref = objects.get(map);
    if (ref != null)
    {
      separator();
      text.append("{\"").append(ObjectReader.objectRefKey).append("\":").append(ref).append('}');
      return;
    }
    // Recorded before begin increments objectCount, so the first map written gets 0 and a map
    // containing itself can refer to that index.
    objects.put(map, objectCount);

    begin('{');
    if (className != null)
    {
      key(ObjectReader.classKey);
      quote(className);
      // quote does not touch the flag, so it is set here to put a comma before the first member.
      comma = true;
    }
    for (Object entry : map.entrySet())
    {
      key(String.valueOf(((Map.Entry) entry).getKey()));
      Serializer.write(((Map.Entry) entry).getValue(), out);
    }
    end(false, '}');
  }
}
