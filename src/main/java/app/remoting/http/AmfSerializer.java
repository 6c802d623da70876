/*
 * Format handler for binary AMF that parses each response with a new AmfDeserializer and reports
 * id 1 for encoding.
 */
package app.remoting.http;

import app.amf.AmfEnvelope;
import app.codec.AmfDeserializer;

import java.io.IOException;
import java.io.InputStream;

public class AmfSerializer
  implements FormatHandler
{
  @Override
  public AmfEnvelope parse(InputStream stream)
    throws IOException
  {
    return new AmfDeserializer().parse(stream);
  }

  @Override
  public String getMimeType()
  {
    return "application/x-amf";
  }

  @Override
  public int getId()
  {
    return 1;
  }
}
