/*
 * Sends encoded remoting requests as HTTP POSTs and hands the decoded replies to a responder.
 * invoke builds a message through the inherited createRequest, wraps it in an AMF envelope, then
 * post opens the connection. Cookies persist across calls in this instance's CookieJar:
 * applyCookies adds them before sending, and storeCookies records Set-Cookie headers once the body
 * is written. The serializer is fixed at construction from Client.defaultEncoding and both encodes
 * requests by its id and parses responses.
 */
package app.remoting.http;

import app.alias.AliasedObject;
import app.amf.AmfBody;
import app.amf.AmfEnvelope;
import app.amf.AmfHeader;
import app.codec.ObjectWrapper;
import app.message.AbstractMessage;
import app.remoting.Client;
import app.remoting.DefaultResponder;
import app.remoting.DestinationConfig;
import app.remoting.Fault;
import app.remoting.FullResponder;
import app.remoting.Responder;
import app.remoting.cookie.CookieJar;
import app.remoting.cookie.SetCookieParser;
import app.core.ThrowableUtil;
import app.codec2.AmfEncoder;
import app.log.Log2;
import app.log.LogCategory;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.security.SecureRandom;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

public class HttpChannel extends IoEngine {

	private SetCookieParser cookieParser;
	private CookieJar cookieStore;
	private FormatHandler serializer;
	
	public HttpChannel(String url, DestinationConfig config) {
		super(url, config);

        cookieParser = new SetCookieParser();
        cookieStore = new CookieJar();
        // Chosen once here, so later changes to Client.defaultEncoding do not affect this channel.
        serializer = createSerializer();
    }

    private void applyCookies(URLConnection connection) throws URISyntaxException
    {
        URI uri = connection.getURL().toURI();
        // When nothing is stored for this exact URL, the request goes out without a Cookie header.
        if (cookieStore.get(uri).isEmpty()) return;

        StringBuilder cookieList = new StringBuilder();

        List<HttpCookie> list = cookieStore.get(uri);
        for (HttpCookie cookie : list) {
            // Empty or expired cookies are dropped from the store while the header is built; the
            // live copy-on-write list tolerates removal during the loop.
            if (cookie.getValue().equals("") || cookie.hasExpired()) {
                cookieStore.remove(uri, cookie);
            } else {
                if (cookieList.length() > 0)
                    cookieList.append(';');

                // Each cookie is sent as name="value", joined by semicolons, e.g. a="1";b="2".
                cookieList.append(cookie.getName()).append("=\"")
                        .append(cookie.getValue()).append("\"");
            }
        }
        connection.setRequestProperty("Cookie", cookieList.toString());
    }
	
	private FormatHandler createSerializer()
	{		
        switch (Client.defaultEncoding)
        {
            case AMF:
                return new AmfSerializer();
            case XML:
                return new AmfxFormatHandler();
        }
        throw new IllegalStateException("Unknown HTTP serialization mode");
	}
	
	private void storeCookies(URLConnection connection) throws URISyntaxException
    {
        Map<String,List<String>> headerFields = connection.getHeaderFields();
        if (headerFields == null)
            return;
        List<String> headers = null;
        // Header names are matched ignoring case, and if several keys match, the last one seen
        // wins; the status line's null key never matches.
        for (Map.Entry<String,List<String>> field : headerFields.entrySet())
            if ("Set-Cookie".equalsIgnoreCase(field.getKey()))
                headers = field.getValue();
        if (headers == null)
            return;

        // Cookies are stored under this connection's URL, the same key applyCookies looks up on
        // the next request.
        for (String header : headers)
            cookieStore.addCookies(connection.getURL().toURI(), cookieParser.parseCookies(header));
    }
	
	 private static boolean isAndroid() {  
	        // Null means not yet checked; the probe result is then cached for the life of the
	        // process.
	        if (androidAvailable == null) {  
	            try {  
	                Class.forName("android.os.Handler");  
	                androidAvailable = true;  
	            } catch (ClassNotFoundException e) {  
	                androidAvailable = false;  
	            }  
	        }  
	        return androidAvailable;  
	    } 
		
     private void post(byte body[], Map<String, String> httpHeaders, Responder responder)
     {
         try
         {
             URL url = new URL(gateway);
             
             // The socket factory set here becomes the process-wide default for
             // HttpsURLConnection, not just for this connection.
             if (isAndroid() && "https".equals(url.getProtocol())) {
            		// On Android, HTTPS server chains are checked against the platform's trust store
            	 	SSLContext sc = SSLContext.getInstance("TLS");
                 	sc.init( null, new TrustManager[] {new ChainTrustManager(null)}, new SecureRandom() );
            	 	HttpsURLConnection.setDefaultSSLSocketFactory( sc.getSocketFactory() );
                 }

             // Cookies must be applied before any output is written, because request headers
             // cannot change once the body is sent.
             URLConnection connection = url.openConnection();
             applyCookies(connection);

             // The same millisecond timeout bounds both connecting and each read.
             connection.setReadTimeout(this.timeout);
             connection.setConnectTimeout(this.timeout);

             connection.setDoOutput(true);

             if ((connection instanceof HttpURLConnection)) {
                 ((HttpURLConnection)connection).setRequestMethod("POST");
             }

             if ((connection instanceof HttpsURLConnection)) {
                 ((HttpsURLConnection)connection).setHostnameVerifier(getHostnameVerifier());
             }
             connection.setRequestProperty("Content-type", serializer.getMimeType());

             if (httpHeaders != null) {
                 for (String key : httpHeaders.keySet()) {
                     // Caller headers are added after the defaults, so a duplicate name gains an
                     // extra value instead of replacing the default.
                     connection.addRequestProperty(key, httpHeaders.get(key));
                 }
             }

             OutputStream output = connection.getOutputStream();
             output.write(body);
             output.close();

             // Reading header fields makes the connection fetch the response, so this runs only
             // after the body stream is closed.
             storeCookies(connection);

             InputStream input = connection.getInputStream();
             // With a null responder the reply is still parsed, into a DefaultResponder that
             // discards it.
             handleResponse(input, responder == null ? new DefaultResponder() : responder);
             input.close();
         }catch (Exception exception) {
             // Any failure, including an HTTP error status raised by getInputStream, reaches the
             // responder as a Fault with code "Internal client exception" and the stack trace as
             // detail. Without a responder it is only logged.
             if (responder != null) {
            	 responder.onFault(new Fault(exception.getMessage(), ThrowableUtil.stackTraceToString(exception), "Internal client exception"));
             }
             if (Log2.isEnabled(LogCategory.ERROR))
                 Log2.log(LogCategory.ERROR, exception);
         }
     }
	
     protected void handleResponse(InputStream inputStream, Responder responder)
         throws IOException
     {
         AmfEnvelope envelope = this.serializer.parse(inputStream);
         Object bodies[] = envelope.getBodies();

         // Only the first body is used. A FullResponder receives it as parsed; any other responder
         // gets the wrapped message unwrapped and passed to dispatchResult.
         if ((responder instanceof FullResponder)) 
        	 responder.onResult(bodies[0]);
         else {
        	 AbstractMessage message = (AbstractMessage)((AliasedObject)bodies[0]).getObject();
        	 dispatchResult(message, responder);
         }
     }
     
     @Override
     public void invoke(String destination, String operation, Object[] args, Map<String, String> httpHeaders, Map<String, Object> amfHeaders, Hashtable metadata, Responder responder)
     {
         byte[] packet = encodeRequest(destination, operation, args, amfHeaders, metadata);
         post(packet, httpHeaders, responder);
     }
     
     public byte[] encodeMessage(AbstractMessage message, Map<String, Object> headers)
     {
         AmfHeader[] envelopeHeaders = null;
         if (headers != null) {
             // Each map entry becomes one envelope header that holds its value in an
             // ObjectWrapper; a null map leaves the header array null.
             envelopeHeaders = new AmfHeader[headers.size()];
             int j = 0;
             for (Map.Entry<String, Object> entry : headers.entrySet()) {
                 String key = entry.getKey();
                 Object value = entry.getValue();
                 envelopeHeaders[(j++)] = new AmfHeader(key, false, new ObjectWrapper(value));
             }
         }

         AmfBody[] emptyBody = new AmfBody[1];
         // A placeholder body satisfies the constructor, then setBody supplies the single-element
         // array holding the message.
         emptyBody[0] = new AmfBody("null", "null", -1, null);

         AmfEnvelope envelope = new AmfEnvelope(3.0F, envelopeHeaders, emptyBody);
         Object[] bodyObj = new Object[1];
         bodyObj[0] = message;
         envelope.setBody(bodyObj);

         // The serializer's id, 1 for AMF, selects the output format, so the request is written in
         // the same encoding that is used to parse the response.
         return AmfEncoder.serialize(envelope, this.serializer.getId());
     }
     
     public byte[] encodeRequest(String destination, String operation, Object[] args, Map<String, Object> headers, Hashtable metadata)
     {
    	 AbstractMessage msg = createRequest(destination, operation, args, metadata);
         return encodeMessage(msg, headers);
     }
     
 	
	private static Boolean androidAvailable = null;  

	public void setDateFormat(String pattern)
	  {
	    this.cookieParser.setDatePattern(pattern);
	  }	
}
