/*
 * Tests ChainTrustManager and CertificateHostnameVerifier. keytool writes a self-signed EC
 * certificate into a temporary PKCS12 store, a local HttpsServer presents it, and a client
 * connection opened with the trust manager and the verifier requests it. A table varies the start
 * date, validity, alternative names and client trust, and expects 200 only when all of them hold.
 * A second test gives the verifier a proxied SSLSession whose chain starts with a certificate
 * carrying DNS names, and checks exact and wildcard host matches.
 */
package app.remoting.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.net.URL;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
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
   * A self-signed certificate for CN=gateway.example and the given alternative names (or none),
   * valid from startDate for days.
   */
  private KeyStore keyStore(String startDate, int days, String names) throws Exception
  {
    // createTempFile only reserves a unique name. The empty file is deleted so keytool creates a
    // new store at that path rather than opening an existing file.
    File keyStore = File.createTempFile("server", ".p12", folder.getRoot());
    keyStore.delete();
    // Uses the running JDK's keytool. A relative startdate such as -1d counts back from now, and
    // validity counts days from that start.
    List<String> command = new ArrayList<>(Arrays.asList(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
        "-keystore", keyStore.getPath(), "-storetype", "PKCS12", "-storepass", "secret", "-alias", "server",
        "-keyalg", "EC", "-dname", "CN=gateway.example", "-startdate", startDate, "-validity", String.valueOf(days)));
    // Without names the certificate has no subjectAltName extension, only its CN.
    if (names != null)
      command.addAll(Arrays.asList("-ext", "san=" + names));
    // redirectErrorStream merges keytool's error output into its standard output, and any exit
    // code other than 0 fails the test.
    Process keytool = new ProcessBuilder(command).redirectErrorStream(true).start();
    assertEquals(0, keytool.waitFor());

    KeyStore keys = KeyStore.getInstance("PKCS12");
    try (InputStream in = new FileInputStream(keyStore))
    {
      keys.load(in, "secret".toCharArray());
    }
    return keys;
  }

  private static HttpsServer startServer(KeyStore keys) throws Exception
  {
    // The server's key manager reads the key from the same store with the same password. The null
    // trust managers and random in init take the JDK defaults.
    KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
    keyManagers.init(keys, "secret".toCharArray());
    SSLContext context = SSLContext.getInstance("TLS");
    context.init(keyManagers.getKeyManagers(), null, null);

    // Port 0 picks a free port, which open reads back through getAddress.
    HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.setHttpsConfigurator(new HttpsConfigurator(context));
    server.createContext("/", exchange -> {
      // The content length 2 matches the two bytes of "ok".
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
   * Opens the connection the way HttpChannel does for https on Android, trusting the given
   * certificates (null: the platform's trust store).
   */
  private static HttpsURLConnection open(HttpsServer server, KeyStore trusted) throws Exception
  {
    SSLContext context = SSLContext.getInstance("TLS");
    // With trusted null, ChainTrustManager falls back to the platform's trust store, which does
    // not hold this self-signed certificate.
    context.init(null, new TrustManager[] {new ChainTrustManager(trusted)}, new SecureRandom());
    HttpsURLConnection connection = (HttpsURLConnection) new URL("https://127.0.0.1:" + server.getAddress().getPort() + "/").openConnection();
    connection.setSSLSocketFactory(context.getSocketFactory());
    connection.setHostnameVerifier(new CertificateHostnameVerifier());
    return connection;
  }

  @Test
  public void acceptsOnlyATrustedCurrentCertificateForTheHost() throws Exception
  {
    Object[][] rows = {
        // start, days, alternative names, trusted by the client, response code (-1: refused)
        {"-1d", 2, "ip:127.0.0.1", true, 200},
        {"-1d", 2, "ip:127.0.0.1", false, -1},
        {"-1d", 2, null, true, -1},
        {"-3d", 1, "ip:127.0.0.1", false, -1},
    };
    for (Object[] row : rows)
    {
      KeyStore keys = keyStore((String) row[0], (Integer) row[1], (String) row[2]);
      KeyStore trusted = null;
      if ((Boolean) row[3])
      {
        trusted = KeyStore.getInstance(KeyStore.getDefaultType());
        // load(null, null) creates an empty store, which then holds only the server's certificate.
        trusted.load(null, null);
        trusted.setCertificateEntry("server", keys.getCertificate("server"));
      }
      HttpsServer server = startServer(keys);
      int code;
      try
      {
        code = open(server, trusted).getResponseCode();
      }
      catch (IOException refused)
      {
        // A refused handshake or a hostname mismatch surfaces as an IOException and is recorded as
        // -1.
        code = -1;
      }
      finally
      {
        // stop(0) in finally frees the server even when the connection fails, before the next row
        // starts another.
        server.stop(0);
      }
      assertEquals(Arrays.toString(row), row[4], code);
    }
  }

  @Test
  public void matchesTheHostWithTheFirstCertificateOfAChain() throws Exception
  {
    // The first certificate names gateway.example and *.example.org, and the second has no
    // alternative names. Any match must therefore come from the first certificate.
    Certificate[] chain = {keyStore("-1d", 2, "dns:gateway.example,dns:*.example.org").getCertificate("server"),
        keyStore("-1d", 2, null).getCertificate("server")};
    // The proxy returns the chain from every SSLSession method, which covers the peer-certificate
    // lookup.
    SSLSession session = (SSLSession) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class[] {SSLSession.class}, (proxy, method, args) -> chain);
    CertificateHostnameVerifier verifier = new CertificateHostnameVerifier();

    assertTrue(verifier.verify("gateway.example", session));
    assertTrue(verifier.verify("api.example.org", session));
    // other.example matches neither name, because the wildcard covers only names under
    // example.org.
    assertFalse(verifier.verify("other.example", session));
  }
}
