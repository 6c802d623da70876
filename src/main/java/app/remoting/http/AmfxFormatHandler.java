/*
 * Format handler that parses an incoming stream into an envelope with the AMFX request parser,
 * reporting an XML MIME type.
 */
package app.remoting.http;

import java.io.InputStream;

import app.amf.AmfEnvelope;
import weborb.protocols.amfx.RequestParser;

public class AmfxFormatHandler
  implements FormatHandler
{
  @Override
  public AmfEnvelope parse(InputStream stream)
  {
    return new RequestParser().parseRequest(stream);
  }

  @Override
  public String getMimeType()
  {
    return "application/xml";
  }

  @Override
  public int getId()
  {
    return 4;
  }
}
