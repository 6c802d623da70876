/*
 * Checks SetCookieParser and CookieJar. A Set-Cookie value holding several comma-separated cookies
 * is split into HttpCookies and stored for its URI, and a later cookie of the same name replaces
 * the earlier one. Expires dates are read in English whatever the default locale and turned into a
 * max age in seconds. An unreadable Expires drops the cookie.
 */
package app.remoting.cookie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.HttpCookie;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Test;

public class CookieJarTest
{
  /**
   * Formats an Expires date in GMT with English day and month names.
   */
  private static String httpDate(long millis)
  {
    SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);
    format.setTimeZone(TimeZone.getTimeZone("GMT"));
    return format.format(new Date(millis));
  }

  @Test
  public void keepsTheSetCookieValuesForTheirUri() throws Exception
  {
    long now = System.currentTimeMillis();
    URI gateway = new URI("http://127.0.0.1:8080/weborb.aspx");
    CookieJar jar = new CookieJar();
    SetCookieParser parser = new SetCookieParser();

    jar.addCookies(gateway, parser.parseCookies("SID=abc; Path=/; SameSite=Lax; Expires=" + httpDate(now + 3600000)
        + ", old=1; Expires=" + httpDate(now - 3600000) + ", lang=en"));
    jar.addCookies(gateway, parser.parseCookies("SID=def; Secure"));

    List<HttpCookie> cookies = jar.get(gateway);
    assertEquals(3, cookies.size());
    // SID=abc was replaced by SID=def from the second header, so the replaced SID comes last and
    // the order is old, lang, SID.
    assertEquals("old", cookies.get(0).getName());
    // The already expired cookie old is still stored and returned; only hasExpired sets it apart.
    assertTrue(cookies.get(0).hasExpired());
    assertEquals("lang", cookies.get(1).getName());
    assertFalse(cookies.get(1).hasExpired());
    assertEquals("def", cookies.get(2).getValue());
    assertTrue(cookies.get(2).getSecure());
    // Another path on the same host and port gets none of the stored cookies.
    assertTrue(jar.get(new URI("http://127.0.0.1:8080/other")).isEmpty());
  }

  @Test
  public void keepsAFutureExpiryInSecondsFromNow()
  {
    Locale locale = Locale.getDefault();
    // A German default locale checks that the English day and month names are still parsed.
    Locale.setDefault(Locale.GERMANY);
    try
    {
      HttpCookie cookie = new SetCookieParser().parseCookie("SID=abc; Expires=" + httpDate(System.currentTimeMillis() + 7200000));

      assertFalse(cookie.hasExpired());
      // Two hours ahead gives a max age of at most 7200 seconds. The lower bound 7100 leaves room
      // for time spent before parsing.
      assertTrue(cookie.getMaxAge() > 7100 && cookie.getMaxAge() <= 7200);
    }
    finally
    {
      Locale.setDefault(locale);
    }
  }

  @Test
  public void dropsACookieWithAnUnreadableExpiry()
  {
    assertTrue(new SetCookieParser().parseCookies("SID=abc; Expires=tomorrow").isEmpty());
  }
}
