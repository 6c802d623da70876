/*
 * Checks a TLS peer against the host name using only the leaf certificate's validity period and
 * its subject alternative names. Any exception, missing certificate or missing name list means
 * rejection.
 */
package app.remoting.http;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.List;

public class CertificateHostnameVerifier
  implements HostnameVerifier
{
  public boolean verify(String host, SSLSession session)
  {
    try
    {
      Certificate[] certs = session.getPeerCertificates();
      if (certs == null) return false;
      // the server's own certificate comes first, whatever intermediates follow it
      X509Certificate certificate = (X509Certificate) certs[0];
      certificate.checkValidity();
      Collection<List<?>> names = certificate.getSubjectAlternativeNames();
      if (names == null) return false;
      // A wildcard covers exactly one leading label. For host "api.example.com" the dot is at
      // index 3, so "*.example.com" matches. A host with no dot, or one that starts with a dot,
      // never matches a wildcard.
      int dot = host.indexOf('.');
      for (List<?> name : names)
      {
        // DNS names (2) may start with a wildcard label; IP addresses (7) must match exactly
        if (!name.get(0).equals(2) && !name.get(0).equals(7)) continue;
        String value = (String) name.get(1);
        if (value.equalsIgnoreCase(host) || (value.startsWith("*.") && dot > 0 && value.substring(2).equalsIgnoreCase(host.substring(dot + 1))))
          return true;
      }
    }
    catch (Exception e)
    {
      return false;
    }
    return false;
  }
}
