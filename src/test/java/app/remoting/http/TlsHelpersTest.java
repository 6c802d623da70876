package app.remoting.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.TrustManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

public class TlsHelpersTest
{
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  /**
   * A server with a self-signed certificate for another host name, valid from startDate for days.
   */
  private HttpsServer startServer(String startDate, int days) throws Exception
  {
    File keyStore = new File(folder.getRoot(), "server-" + days + ".p12");
    Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
        "-keystore", keyStore.getPath(), "-storetype", "PKCS12", "-storepass", "secret", "-alias", "server",
        "-keyalg", "RSA", "-dname", "CN=gateway.example", "-startdate", startDate, "-validity", String.valueOf(days))
        .redirectErrorStream(true).start();
    assertEquals(0, keytool.waitFor());

    KeyStore keys = KeyStore.getInstance("PKCS12");
    try (InputStream in = new FileInputStream(keyStore))
    {
      keys.load(in, "secret".toCharArray());
    }
    KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
    keyManagers.init(keys, "secret".toCharArray());
    SSLContext context = SSLContext.getInstance("TLS");
    context.init(keyManagers.getKeyManagers(), null, null);

    HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.setHttpsConfigurator(new HttpsConfigurator(context));
    server.createContext("/", exchange -> {
      exchange.sendResponseHeaders(200, 2);
      try (OutputStream out = exchange.getResponseBody())
      {
        out.write("ok".getBytes());
      }
    });
    server.start();
    return server;
  }

  /**
   * Opens the connection the way HttpChannel does for https on Android.
   */
  private static HttpsURLConnection open(HttpsServer server) throws Exception
  {
    SSLContext context = SSLContext.getInstance("TLS");
    context.init(null, new TrustManager[] {new ChainTrustManager(null)}, new SecureRandom());
    HttpsURLConnection connection = (HttpsURLConnection) new URL("https://127.0.0.1:" + server.getAddress().getPort() + "/").openConnection();
    connection.setSSLSocketFactory(context.getSocketFactory());
    connection.setHostnameVerifier(new CertificateHostnameVerifier());
    return connection;
  }

  @Test
  public void acceptsAValidSelfSignedCertificate() throws Exception
  {
    HttpsServer server = startServer("-1d", 2);
    try
    {
      HttpsURLConnection connection = open(server);
      assertEquals(200, connection.getResponseCode());
    }
    finally
    {
      server.stop(0);
    }
  }

  @Test
  public void refusesAnExpiredCertificate() throws Exception
  {
    HttpsServer server = startServer("-3d", 1);
    try
    {
      open(server).getResponseCode();
      fail("an expired certificate was accepted");
    }
    catch (SSLHandshakeException expected)
    {
    }
    finally
    {
      server.stop(0);
    }
  }
}
