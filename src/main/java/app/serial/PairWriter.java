/*
 * Writes one AMF body: two URI keys, a length slot, an empty object, the content, then endBody. An
 * indexed body puts the response URI first and passes its index. Any other body puts the target
 * URI first and passes -1.
 */
package app.serial;

import app.amf.AmfBody;

class PairWriter implements ValueWriter
{

  public void write(Object target, SerializationOutput dest)
  {
    AmfBody body = (AmfBody) target;

    int index = -1;

    if (body.isIndexed())
    {
      dest.writeKey(body.getResponseUri());
      dest.writeKey(body.getTargetUri());
      index = body.getIndex();
    }
    else
    {
      dest.writeKey(body.getTargetUri());
      dest.writeKey(body.getResponseUri());
    }

    dest.writeLength(index);
    dest.beginObject();
    dest.endObject();

    Serializer.write(body.getContent(), dest);
    dest.endBody();
  }

  public boolean isDeferred()
  {
    return false;
  }

}
