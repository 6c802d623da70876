/*
 * Keeps a registry from exact class to ValueWriter and gives the formatters shared default bodies.
 * Derived writes funnel into a few primitives: writeFloat widens to writeDouble, writeBoolean goes
 * to writeFlag, and writeHeader writes a null value. Framing hooks such as flush, endEnvelope,
 * beginObject and endBody do nothing, while operations a format lacks throw
 * UnsupportedOperationException until a subclass overrides them. getRemotingWriter returns this
 * same object, so one formatter acts as both outputs.
 */
package app.writer;

import app.serial.ProviderAdapter;
import app.serial.RemotingWriter;
import app.serial.SerializationOutput;
import app.serial.ValueWriter;

import org.w3c.dom.Document;

import java.io.Externalizable;
import java.util.HashMap;

/**
 * The writer registry of the formatters: the ValueWriter registered for a class. Also the bodies
 * the formatters share; a formatter overrides those it writes otherwise.
 */
public abstract class AbstractFormatter implements SerializationOutput, RemotingWriter
{
  /**
   * Keyed by exact class: a lookup never walks superclasses or interfaces, and registering a class
   * again replaces its earlier writer.
   */
  private HashMap<Class, ValueWriter> writers = new HashMap<Class, ValueWriter>();

  public void registerWriter(Class klass, ValueWriter writer)
  {
    writers.put(klass, writer);
  }

  public ValueWriter getWriter(Class klass)
  {
    return writers.get(klass);
  }

  /**
   * Same exact-class lookup as getWriter; returns null when nothing is registered for klass.
   */
  public ValueWriter findWriter(Class klass)
  {
    return writers.get(klass);
  }

  public boolean hasWriter(Class klass)
  {
    return writers.containsKey(klass);
  }

  /**
   * The ampersand is replaced first so the entities added afterwards are not escaped a second
   * time; for example a<"b" becomes a&lt;&quot;b&quot;.
   */
  protected static String escape(String s)
  {
    return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
  }

  public void flush()
  {
  }

  public void writeFloat(float f)
  {
    // A float widens exactly to double, so a subclass only has to implement writeDouble.
    writeDouble(f);
  }

  public void writeCount(int count)
  {
    // writeCount, writeLength, writeString, writeTypedObject, writeKey and writeDocument are
    // overridden by AMFFormatter; JsonRPCFormatter keeps these throwing bodies.
    throw new UnsupportedOperationException();
  }

  public void writeLength(int len)
  {
    throw new UnsupportedOperationException();
  }

  public void writeBoolean(boolean b)
  {
    writeFlag(b);
  }

  public void writeString(String name)
  {
    throw new UnsupportedOperationException();
  }

  public void writeHeader()
  {
    // A header has no default encoding of its own and is written as a null value.
    writeNull();
  }

  public void writeMarker()
  {
    throw new UnsupportedOperationException();
  }

  public void beginRecord()
  {
    throw new UnsupportedOperationException();
  }

  public void endEnvelope()
  {
  }

  public void writeTypedObject(String klass, int length)
  {
    throw new UnsupportedOperationException();
  }

  public void writeKey(String key)
  {
    throw new UnsupportedOperationException();
  }

  public void writeDocument(Document doc)
  {
    throw new UnsupportedOperationException();
  }

  public void beginObject()
  {
  }

  public void endObject()
  {
  }

  public void endTypedObject()
  {
  }

  public void endBody()
  {
  }

  public RemotingWriter getRemotingWriter()
  {
    return this;
  }

  public ProviderAdapter getAdapter()
  {
    // No provider adapter by default, so callers get null.
    return null;
  }

  public void writeExternal(String classKey, Externalizable object, SerializationOutput out)
  {
    throw new UnsupportedOperationException();
  }

  /**
   * Externalizable objects are written field by field.
   */
  public boolean supportsExternalizable()
  {
    return false;
  }
}
