/*
 * Writes one AMF header: its name as a key, the mustUnderstand string, length -1, then its content
 * through Serializer.write.
 */
package app.serial;

import app.amf.AmfHeader;

class SimpleRecordWriter implements ValueWriter
{

  public void write(Object target, SerializationOutput dest)
  {
    AmfHeader header = (AmfHeader) target;
    dest.writeKey(header.getName());
    dest.writeString(header.getMustUnderstand());
    dest.writeLength(-1);
    Serializer.write(header.getContent(), dest);
  }

  public boolean isDeferred()
  {
    return false;
  }
}
