/*
 * Turns raw Set-Cookie header values into HttpCookie objects. splitCookieHeader cuts a header into
 * single cookie strings. parseCookie reads each one into a name, value, path, domain, secure flag
 * and lifetime. parseCookies joins the two steps, dropping and logging cookies that fail. The
 * expiry date format belongs to each instance and can be replaced with setDatePattern.
 */
package app.remoting.cookie;

import app.log.Log2;
import app.log.LogCategory;

import java.net.HttpCookie;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SetCookieParser {

	private DateFormat dateFormat = new SimpleDateFormat(
			"EEE, dd MMM yyyy HH:mm:ss z", Locale.US);
	private String datePattern;

	public List<HttpCookie> parseCookies(String setCookieString) {
		List<HttpCookie> cookies = new ArrayList<HttpCookie>();
		for (String s : splitCookieHeader(setCookieString)) {
			HttpCookie cookie = parseCookie(s);
			if (cookie != null)
				cookies.add(cookie);
			else {
				if (Log2.isEnabled(LogCategory.COOKIE))
					Log2.log(LogCategory.COOKIE,
							"Failed parsing cookies: " + setCookieString);
			}
		}
		return cookies;
	}

	public HttpCookie parseCookie(String cookieString) {

		// Attributes are separated by semicolons; a part without "=" is a bare flag, and "secure"
		// is the only flag recognised.
		String[] fields = cookieString.split(";");

		boolean isSecure = false;
		String expiresDate = null;
		String path = null;
		String domain = null;
		String name = null;
		String value = null;

		for (String field : fields) {
			int pos = field.indexOf("=");
			String fieldName = null;
			String fieldValue = null;
			if (pos >= 0) {
				fieldName = field.substring(0, pos).trim();
				fieldValue = field.substring(pos + 1).trim();
			}else
				fieldName = field.trim();

			if (fieldValue != null) {
				if (fieldName.equalsIgnoreCase("expires"))
					expiresDate = fieldValue.replaceAll("\"", "");
				else if (fieldName.equalsIgnoreCase("path"))
					path = fieldValue;
				else if (fieldName.equalsIgnoreCase("domain"))
					domain = fieldValue;
				else if (fieldName.equalsIgnoreCase("max-age"))
					continue;
				else if (name == null) {
					// the first name=value pair is the cookie; later unknown attributes are skipped
					value = fieldValue;
					name = fieldName;
				}
			} else {
				if (fieldName.equalsIgnoreCase("secure"))
					isSecure = true;
			}
		}

		try {

			HttpCookie cookie = new HttpCookie(name, value);
			cookie.setPath(path);
			cookie.setSecure(isSecure);
			cookie.setDomain(domain);

			long expires = 0;
			// Without an Expires attribute the cookie gets the largest possible lifetime, because
			// Max-Age was skipped above.
			if (expiresDate != null) {
				Date date = dateFormat.parse(expiresDate);
				expires = date.getTime();
				// Lifetime is the whole seconds left until expiry and is never negative: an expiry
				// 90,500 ms ahead gives 90, and one already past gives 0.
				cookie.setMaxAge(Math.max(0, (expires - System.currentTimeMillis()) / 1000));
			} else
				cookie.setMaxAge(Long.MAX_VALUE);

			return cookie;

		} catch (ParseException e) {
			if (Log2.isEnabled(LogCategory.COOKIE))
				Log2.log(LogCategory.COOKIE,
						"Failed parsing cookies. Illegal expiration format.");
			if (Log2.isEnabled(LogCategory.ERROR))
				Log2.log(LogCategory.ERROR,
						"Failed parsing cookies. Illegal expiration format.", e);
		}
		// Reached only after an unparseable expiry; parseCookies then logs the whole header and
		// skips this cookie.
		return null;
	}

	public void setDatePattern(String datePattern) {
		this.datePattern = datePattern == null ? "EEE, dd MMM yyyy HH:mm:ss z"
				: datePattern;
		// A null pattern restores the default layout, and a new formatter replaces the old one.
		dateFormat = new SimpleDateFormat(this.datePattern, Locale.US);
	}

	public List<String> splitCookieHeader(String header) {

		List<String> cookies = new ArrayList<String>();

		// The lower-cased copy lets "Expires" be detected in any letter case.
		String lowerCaseHeader = header.toLowerCase();
		boolean parsingDate = false;
		int i = 0;
		int lastOffset = 0;
		int quotesCount = 0;
		while (i < header.length()) {
			char c = header.charAt(i);

			if (lowerCaseHeader.substring(i).startsWith("expires"))
				parsingDate = true;

			if (c == '"')
				quotesCount++;

			// Example: in a=1; Expires=Wkd, dd Mmm yyyy GMT, b=2 the comma after Wkd only clears
			// the date flag, and the next comma splits off b=2. A comma with an odd number of
			// quotes before it is kept.
			if (c == ',')
				if (!parsingDate) {
					if (quotesCount % 2 == 0) {
						cookies.add(header.substring(lastOffset, i));
						lastOffset = i + 1;
					}
				} else
					parsingDate = false;

			i++;
		}

		// The text after the last split comma, or the whole header if there is none, is always
		// added, so the result is never empty.
		cookies.add(header.substring(lastOffset));
		return cookies;
	}
}
