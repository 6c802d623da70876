/*
 * Sink contract used by every writer. It offers primitive writes, begin and end brackets for
 * arrays, objects, typed objects, envelopes and bodies, and a per-output writer cache. It also
 * gives access to the remoting writer and the adapter.
 */
package app.serial;

import app.amf.AmfEnvelope;
import org.w3c.dom.Document;

public interface SerializationOutput
{
  public void flush();

  public byte[] toBytes();

  /**
   * Serializer.write stores each newly resolved writer here, then checks hasWriter and findWriter
   * before resolving that class again.
   */
  public void registerWriter(Class klass, ValueWriter writer);

  /**
   * Checked first by Serializer.findWriter, so an entry here overrides the static table for that
   * exact class.
   */
  public ValueWriter getWriter(Class klass);

  public ValueWriter findWriter(Class klass);

  public boolean hasWriter(Class klass);

  public Object readValue();

  public void writeDouble(double d);

  public void writeFloat(float f);

  /**
   * Array writers call this with the element count, write each element, then call endArray.
   */
  public void beginArray(int length);

  public void writeCount(int count);

  public void writeDate(long time);


  public void writeLength(int len);

  public void writeNull();

  public void writeBoolean(boolean b);

  public void writeFlag(boolean b);

  public void writeString(String name);

  public void writeHeader();

  public void writeMarker();

  public void beginEnvelope(AmfEnvelope envelope);

  public void beginRecord();

  public void endEnvelope();

  public void markValueStart();

  public void writeUndefined();

  public void writeObject(Object obj);

  public void writeTypedObject(String klass, int length);

  public void writeKey(String key);

  public void writeUtf(String utf);

  public void writeDocument(Document doc);

  public void beginObject();

  public void endObject();

  public void endTypedObject();

  public void endBody();

  public void endArray();

  public RemotingWriter getRemotingWriter();


  /**
   * Obtain the module used for serialization
   */
  public ProviderAdapter getAdapter();
}
