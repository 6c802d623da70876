/*
 * Holds a parsed AMF packet and starts with empty response header and body arrays. Headers are
 * never null after construction, while bodies are kept exactly as given.
 */
package app.amf;

/**
 * An AMF packet: version, headers and bodies. Null headers are kept as none.
 */
public class AmfEnvelope
{
  private float version;
  private AmfHeader[] headers;
  private AmfBody[] bodies;
  private AmfHeader[] responseHeaders = new AmfHeader[0];
  private AmfBody[] responseBodies = new AmfBody[0];

  public AmfEnvelope(float version, AmfHeader[] headers, AmfBody[] bodies)
  {
    this.version = version;
    this.headers = headers != null ? headers : new AmfHeader[0];
    this.bodies = bodies;
  }

  /**
   * The float version comes back boxed as a Float.
   */
  public Object getVersion()
  {
    return version;
  }

  public AmfHeader[] getHeaders()
  {
    return headers;
  }

  public AmfBody[] getBodies()
  {
    return bodies;
  }

  public AmfHeader[] getResponseHeaders()
  {
    return responseHeaders;
  }

  public AmfBody[] getResponseBodies()
  {
    return responseBodies;
  }

  /**
   * The first body carries the given content.
   */
  public void setBody(Object[] content)
  {
    // Throws if bodies is null or empty, because only the first body is used here and in getBody.
    bodies[0].setContent(content);
  }

  public Object getBody()
  {
    return bodies[0].getContent();
  }
}
