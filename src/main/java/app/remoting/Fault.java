package app.remoting;

public class Fault
{
  private String code;
  private String detail;
  private String message;

  public Fault(String paramString1, String paramString2)
  {
    this.message = paramString1;
    this.detail = paramString2;
  }

  public Fault(String paramString1, String paramString2, String paramString3)
  {
    this.message = paramString1;
    this.detail = paramString2;
    this.code = paramString3;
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

  public String toString()
  {
    String str1 = "";
    StringBuilder localStringBuilder;
    if (this.code != null)
    {
      String str3 = this.code;
      localStringBuilder = new StringBuilder();
      localStringBuilder.append("WeborbClient Fault code#").append(str3).append(" . ").append(this.message != null ? "Message: " + this.message : "");
      if (this.detail != null) {
        str1 = "\nDetail: " + this.detail;
      }
    }
    else
    {
      localStringBuilder = new StringBuilder();
      localStringBuilder.append("WeborbClient Fault. Message: ").append(this.message);
      if (this.detail != null) {
        str1 = "\nDetail: " + this.detail;
      }
    }
    String str2 = localStringBuilder.append(str1).toString();
    return str2;
  }
}
