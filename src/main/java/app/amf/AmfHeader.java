/*
 * Holds one AMF packet header: its name, its must-understand flag and its content value.
 */
package app.amf;

/**
 * An AMF packet header; getMustUnderstand gives the must-understand flag as "true" or "false".
 */
public class AmfHeader
{
  private String name;
  private boolean mustUnderstand;
  private Object content;

  public AmfHeader(String name, boolean mustUnderstand, Object content)
  {
    this.name = name;
    this.mustUnderstand = mustUnderstand;
    this.content = content;
  }

  public String getName()
  {
    return name;
  }

  /**
   * Gives the boolean as text, so callers compare it against "true" rather than test a flag.
   */
  public String getMustUnderstand()
  {
    return String.valueOf(mustUnderstand);
  }

  public Object getContent()
  {
    return content;
  }
}
