/*
 * Holds one body of an AMF packet: its target and response URIs, its index and its content. The
 * response flag is set only through setResponse, and isIndexed reports it. getObject lets a body
 * stand in as a decoded value by unwrapping content that is itself an AliasedObject, one level
 * deep.
 */
package app.amf;

import app.alias.AliasedObject;

/**
 * An AMF packet body. A body flagged as a response is indexed: it is written response URI first,
 * with its index.
 */
public class AmfBody implements AliasedObject
{
  private String targetUri;
  private String responseUri;
  private int index;
  private Object content;
  private boolean response;

  public AmfBody(String targetUri, String responseUri, int index, Object content)
  {
    this.targetUri = targetUri;
    this.responseUri = responseUri;
    this.index = index;
    this.content = content;
  }

  /**
   * Reports the response flag, not whether an index was given; bodies built by AmfDeserializer
   * carry index -1 and a false flag.
   */
  public boolean isIndexed()
  {
    return response;
  }

  public void setResponse(boolean response)
  {
    this.response = response;
  }

  public String getTargetUri()
  {
    return targetUri;
  }

  public String getResponseUri()
  {
    return responseUri;
  }

  public int getIndex()
  {
    return index;
  }

  public Object getContent()
  {
    return content;
  }

  public void setContent(Object content)
  {
    this.content = content;
  }

  /**
   * The content as a Java object; decoded content is converted to its default object.
   */
  @Override
  public Object getObject()
  {
    return content instanceof AliasedObject ? ((AliasedObject) content).getObject() : content;
  }
}
