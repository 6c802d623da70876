/*
 * Contract for a wire format: turning a stream into an envelope, plus its MIME type and id.
 */
package app.remoting.http;

import java.io.IOException;
import java.io.InputStream;

import app.amf.AmfEnvelope;

public abstract interface FormatHandler
{
  public abstract AmfEnvelope parse(InputStream stream)
    throws IOException;

  public abstract String getMimeType();

  public abstract int getId();
}
