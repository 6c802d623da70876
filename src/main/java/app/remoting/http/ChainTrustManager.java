/*
 * X509TrustManager that hands every check to the first trust manager that the platform's default
 * TrustManagerFactory algorithm builds from the given key store.
 */
package app.remoting.http;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class ChainTrustManager
  implements X509TrustManager
{
  private X509TrustManager delegate = null;

  public ChainTrustManager(KeyStore keyStore)
    throws KeyStoreException, NoSuchAlgorithmException
  {
    TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
    // A null key store makes the factory use the runtime's default trust store, and that is how
    // HttpChannel's Android path calls this.
    factory.init(keyStore);
    TrustManager[] trustManagers = factory.getTrustManagers();
    // Construction fails here rather than leave the delegate null; the first entry is cast
    // directly to X509TrustManager.
    if (trustManagers.length == 0) throw new NoSuchAlgorithmException("No trust manager found");
    this.delegate = ((X509TrustManager)trustManagers[0]);
  }

  public void checkClientTrusted(X509Certificate[] chain, String authType)
    throws CertificateException
  {
    this.delegate.checkClientTrusted(chain, authType);
  }

  public void checkServerTrusted(X509Certificate[] chain, String authType)
    throws CertificateException
  {
    this.delegate.checkServerTrusted(chain, authType);
  }

  public X509Certificate[] getAcceptedIssuers()
  {
    return this.delegate.getAcceptedIssuers();
  }
}
