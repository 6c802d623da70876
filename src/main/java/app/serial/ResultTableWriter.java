/*
 * Writes a whole AMF envelope between beginEnvelope and endEnvelope: the version, the header count
 * and headers, then the body count and bodies. An envelope with request bodies uses its request
 * headers. One without bodies writes its response headers and response bodies instead, marking
 * each body as a response.
 */
package app.serial;

import app.amf.AmfBody;
import app.amf.AmfEnvelope;
import app.amf.AmfHeader;
import app.core.RequestContext;
import app.core.output.FrameWriter;
import app.log.Log2;
import app.log.LogCategory;

class ResultTableWriter implements ValueWriter
{

  public void write(Object target, SerializationOutput dest)
  {
    AmfEnvelope envelope = (AmfEnvelope) target;

    dest.beginEnvelope(envelope);
    dest.writeObject(envelope.getVersion());

    AmfBody[] messages = envelope.getBodies();
    AmfHeader[] headers;

    if (messages.length == 0)
    {
      headers = envelope.getResponseHeaders();
      messages = envelope.getResponseBodies();

      for (int i = 0; i < messages.length; i++)
      {
        messages[i].setResponse(true);
      }
    }
    else
    {
      headers = envelope.getHeaders();
    }

    dest.writeCount(headers.length);

    // Read once per envelope. When the request context holds v3_request, bodies go through
    // Serializer.write to the body writer instead of FrameWriter.
    boolean v3Encoding = RequestContext.getAttributes().get("v3_request") != null;

    for (int i = 0; i < headers.length; i++)
    {
      Serializer.write(headers[i], dest);
    }

    dest.writeCount(messages.length);

    for (int i = 0; i < messages.length; i++)
    {
      if (!v3Encoding)
      {
        try
        {
          FrameWriter.write(messages[i], dest);
        }
        catch (Exception ex)
        {
          // A FrameWriter failure is only logged, and the loop moves on to the next body.
          if (Log2.isEnabled(LogCategory.CACHING))
          {
            Log2.log(LogCategory.CACHING, "caching exception" + ex.getMessage(), ex);
          }
        }
      }
      else
      {
        Serializer.write(messages[i], dest);
      }
    }

    dest.endEnvelope();
  }

  public boolean isDeferred()
  {
    return false;
  }
}
