package app.remoting.http;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;

public class CertificateHostnameVerifier
  implements HostnameVerifier
{
  public boolean verify(String host, SSLSession session)
  {
    try
    {
      Certificate[] certs = session.getPeerCertificates();
      if (certs == null) return false;
      if (certs.length == 1)
      {
        X509Certificate certificate = (X509Certificate) certs[0];
        certificate.checkValidity();
        return true;
      }
    }
    catch (Exception localException)
    {
      return false;
    }
    return false;
  }
}
