package weborb.protocols.wolf;

import app.amf.AmfEnvelope;

import java.io.DataInputStream;

import org.xml.sax.SAXException;

/**
 * Parses WOLF requests. The parser is the WOLF issue's work (issue 14); until then every call
 * fails.
 */
public class RequestParser
{
  private static final RequestParser instance = new RequestParser();

  public static RequestParser instance()
  {
    return instance;
  }

  public AmfEnvelope parseRequestWithSAX(DataInputStream input) throws SAXException
  {
    throw new UnsupportedOperationException("WOLF reading is not written yet");
  }
}
