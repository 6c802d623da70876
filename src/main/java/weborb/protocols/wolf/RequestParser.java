/*
 * Streams the WOLF XML through SAX using a stack of frames. startElement pushes a frame describing
 * what the element will collect, characters fills text frames, and endElement pops the frame,
 * turns it into a value and hands it to the parent's map or list. The frame that has no parent
 * yields the document's single value. That value becomes the only body of an envelope with version
 * 0 and no headers. Objects are numbered in the order they open, which is the order ref ids use.
 */
package weborb.protocols.wolf;

import app.amf.AmfBody;
import app.amf.AmfEnvelope;
import app.codec.ArrayAdapter2;
import app.codec.BooleanAdapter;
import app.codec.DateValue;
import app.codec.MapBeanAdapter;
import app.codec.NullValue;
import app.codec.NumberValue;
import app.codec.StringAdapter;
import app.codec.TypedObject;
import app.types.AliasedObject;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parses a WOLF document as weborb.writer.wolf.WOLFFormatter writes it; its value becomes the
 * body of the envelope.
 */
public class RequestParser
{
  /**
   * One shared instance is enough because every parse creates its own Handler.
   */
  private static final RequestParser instance = new RequestParser();

  public static RequestParser instance()
  {
    return instance;
  }

  public AmfEnvelope parseRequestWithSAX(DataInputStream input) throws SAXException
  {
    Handler handler = new Handler();
    try
    {
      SAXParserFactory.newInstance().newSAXParser().parse(input, handler);
    }
    catch (IOException | ParserConfigurationException e)
    {
      // I/O and parser setup errors are wrapped so that callers handle a single checked exception
      // type.
      throw new SAXException(e);
    }
    return new AmfEnvelope(0, null, new AmfBody[] {new AmfBody(null, null, -1, handler.value)});
  }

  // an element being read: its name attribute, and its members, elements or text
  private static class Frame
  {
    String name;
    HashMap map;
    ArrayList list;
    StringBuilder text;
    AliasedObject value;
  }

  private static class Handler extends DefaultHandler
  {
    private ArrayDeque<Frame> frames = new ArrayDeque<Frame>();
    private ArrayList<AliasedObject> objects = new ArrayList<AliasedObject>();
    AliasedObject value;

    public void startElement(String uri, String localName, String element, Attributes attributes) throws SAXException
    {
      Frame frame = new Frame();
      frame.name = attributes.getValue("name");
      if (element.equals("object"))
      {
        frame.map = new HashMap();
        String type = attributes.getValue("type");
        frame.value = type == null ? new MapBeanAdapter(frame.map) : new TypedObject(type, new MapBeanAdapter(frame.map));
        // Objects are numbered at their start tag, before their members, so a ref inside an object
        // can name that object itself; id 0 is the first object opened.
        objects.add(frame.value);
      }
      else if (element.equals("array"))
        frame.list = new ArrayList();
      else if (element.equals("ref"))
        frame.value = objects.get(Integer.parseInt(attributes.getValue("id")));
      else
        frame.text = new StringBuilder();
      frames.push(frame);
    }

    public void characters(char[] ch, int start, int length)
    {
      // Text reaches only text frames, so whitespace between the children of an object or array is
      // dropped; SAX may deliver text in several chunks, which is why it is appended.
      if (frames.peek().text != null)
        frames.peek().text.append(ch, start, length);
    }

    public void endElement(String uri, String localName, String element) throws SAXException
    {
      Frame frame = frames.pop();
      String text = frame.text == null ? null : frame.text.toString();

      // An array frame ends as its collected values, in document order.
      if (frame.list != null)
        frame.value = new ArrayAdapter2(frame.list.toArray());
      else if (element.equals("number"))
        frame.value = new NumberValue(Double.parseDouble(text));
      else if (element.equals("boolean"))
        frame.value = new BooleanAdapter(text.equals("true"));
      else if (element.equals("string"))
        frame.value = new StringAdapter(text);
      else if (element.equals("date"))
        frame.value = new DateValue(new Date(Long.parseLong(text)));
      else if (element.equals("null") || element.equals("undefined"))
        frame.value = new NullValue();
      else if (frame.value == null)
        throw new SAXException("Unknown WOLF element " + element);

      Frame parent = frames.peek();
      if (parent == null)
        value = frame.value;
      else if (parent.map != null)
        parent.map.put(frame.name, frame.value);
      else if (parent.list != null)
        parent.list.add(frame.value);
      else
        throw new SAXException("WOLF element " + element + " inside a value");
    }
  }
}
