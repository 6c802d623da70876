/*
 * Immutable description of a failed call: a message, a detail and an optional code, with a
 * readable toString.
 */
package app.remoting;

public class Fault
{
  private String code;
  private String detail;
  private String message;

  public Fault(String message, String detail)
  {
    this.message = message;
    this.detail = detail;
  }

  public Fault(String message, String detail, String code)
  {
    this.message = message;
    this.detail = detail;
    this.code = code;
  }

  public String getCode()
  {
    return this.code;
  }

  public String getDetail()
  {
    return this.detail;
  }

  public String getMessage()
  {
    return this.message;
  }

  /**
   * There are two layouts. With a code, a null message is left out; without one, a null message
   * prints as "null". A detail line follows only when detail is non-null. For example, code "X"
   * with no message and detail "d" gives the prefix, "code#X . " and "\nDetail: d".
   */
  public String toString()
  {
    String detailText = "";
    StringBuilder builder;
    if (this.code != null)
    {
      builder = new StringBuilder();
      builder.append("WeborbClient Fault code#").append(this.code).append(" . ").append(this.message != null ? "Message: " + this.message : "");
      if (this.detail != null) {
        detailText = "\nDetail: " + this.detail;
      }
    }
    else
    {
      builder = new StringBuilder();
      builder.append("WeborbClient Fault. Message: ").append(this.message);
      if (this.detail != null) {
        detailText = "\nDetail: " + this.detail;
      }
    }
    return builder.append(detailText).toString();
  }
}
