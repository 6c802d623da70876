package weborb.protocols.amfx;

import app.amf.AmfEnvelope;

import java.io.InputStream;

/**
 * Parses AMFX packets. The parser is the remote-call issue's work (issue 13); until then every
 * call fails.
 */
public class RequestParser
{
  public AmfEnvelope parseRequest(InputStream input)
  {
    throw new UnsupportedOperationException("AMFX reading is not written yet");
  }
}
