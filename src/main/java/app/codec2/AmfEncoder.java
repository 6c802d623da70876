/*
 * Converts between objects and byte arrays in one of several wire formats chosen by an integer
 * type code. deserialize wraps the bytes in a stream and dispatches to an AMF reader, a WOLF SAX
 * parser or a JSON stream parser, returning either the decoded wrapper or its plain value
 * depending on useEnvelope. serialize picks a formatter class by name, creates it through
 * ClassFactory and writes the object with Serializer. Both methods clear the calling thread's
 * RequestContext in their finally block, so anything stored there before or during the call is
 * gone afterwards. Codes 0 to 3 work both ways; 4 is accepted only by serialize.
 */
package app.codec2;

import app.codec.AmfDeserializer;
import app.core.ClassFactory;
import app.core.RequestContext;
import app.log.Log2;
import app.log.LogCategory;
import app.json.parser.JsonParser;
import app.json.parser.JsonReader;
import app.json.parser.StreamParser;
import app.amf.AmfEnvelope;
import app.serial.SerializationOutput;
import app.serial.Serializer;
import app.types.AliasedObject;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import org.xml.sax.SAXException;

import weborb.protocols.wolf.RequestParser;

public class AmfEncoder implements Codec
  {
  public static Object deserialize( byte[] bytes, int serializerType, boolean useEnvelope )
    {
    ByteArrayInputStream bis = new ByteArrayInputStream( bytes );
    DataInputStream dis = new DataInputStream( bis );

    try
      {
      Object result = null;

      // 0 - AMF, 1 - AMF3, 2 - WOLF, 3 - JSON
      if( serializerType == 0 || serializerType == 1 )
        {
        // Type 0 reads with version 0 and type 1 with version 3.
        AliasedObject decoded = AmfDeserializer.read(dis, serializerType == 0 ? 0 : 3);

        // With useEnvelope the AliasedObject wrapper is returned; without it, only the wrapped
        // object.
        if (useEnvelope)
          result = decoded;
        else
          result = decoded.asObject();
        }
      else if( serializerType == 2 )
        {
        RequestParser parser = RequestParser.instance();
        AmfEnvelope envelope = null;

        try
          {
          envelope = parser.parseRequestWithSAX( dis );
          }
        catch (SAXException se)
          {
          if (Log2.isEnabled(LogCategory.ERROR))
            Log2.log(LogCategory.ERROR, "Unable to parse WOLF message");
          if (Log2.isEnabled(LogCategory.EXCEPTION))
            Log2.logException(LogCategory.EXCEPTION, "Unable to parse WOLF message", se);

          // The SAX failure leaves as an IOException, which the outer catch rethrows unchanged
          // through sneakyThrow.
          throw new IOException("Unable to parse WOLF message", se);
          }

        // a WOLF request always yields its body
        result = envelope.getBody();
        }
      else if( serializerType == 3 )
        {
        // JSON bytes are always decoded as UTF-8.
        InputStreamReader reader = new InputStreamReader( dis, "UTF8");
        JsonReader parser;

        try
          {
          parser = new StreamParser(reader);
          parser.parseAll();
          }
        catch( Exception e )
          {
          // Any parser failure is wrapped in an IOException and rethrown the same way.
          throw new IOException(e);
          }

        AliasedObject decoded = JsonParser.parse(parser);
        reader.close();

        if (useEnvelope)
          result = decoded;
        else
          result = decoded.getValue();
        }
      else
        {
        // Codes other than 0 to 3 are rejected here, including 4, which serialize accepts.
        throw new IllegalArgumentException( "Unknown type - " + serializerType );
        }

      return result;
      }
    catch( Throwable th )
      {
      // Every throwable, checked IOException included, leaves the method as it is, without being
      // declared.
      throw sneakyThrow( th );
      }
    finally
      {
      try
        {
        dis.close();
        // Failures while closing or clearing are swallowed so they cannot replace the result or
        // the exception already on its way out.
        RequestContext.clearAll();
        }
      catch( Throwable th )
        {
        }
      }
    }

  public static byte[] serialize( Object o, int serializerType )
    {
    String writerClassName;

    switch( serializerType )
      {
      case 0:
        writerClassName = "app.writer.amf.AMFFormatter";
        break;
      case 1:
        writerClassName = "app.writer.amf.AmfV3Formatter";
        break;
      case 4:
        writerClassName = "weborb.writer.amfx.AmfxFormatter2";
        break;
      case 3:
        writerClassName = "app.writer.jsonrpc.JsonRPCFormatter";
        break;
      case 2:
        writerClassName = "weborb.writer.wolf.WOLFFormatter";
        break;
      default:
        throw new IllegalArgumentException( "invalid serializer type - " + serializerType );
      }

    // The writer is created by class name, so each call gets a new formatter instance.
    SerializationOutput output = ( SerializationOutput )ClassFactory.create( writerClassName );

    byte[] result = null;

    try
      {
      Serializer.write( o, output );

      result = output.toBytes();
      output.flush();
      }
    catch( Exception e )
      {
      throw e;
      }
    finally
      {
      RequestContext.clearAll();
      }

    return result;
    }

  // rethrows any throwable, checked ones included, without declaring it
  @SuppressWarnings( "unchecked" )
  private static <T extends Throwable> RuntimeException sneakyThrow( Throwable thrown ) throws T
    {
    // The cast is erased at run time, so the throwable leaves unchanged; the RuntimeException
    // return type only lets callers write "throw sneakyThrow(...)" so the compiler sees that
    // branch end.
    throw ( T )thrown;
    }
  }
