/*
 * Reads the whole AMFX document into a DOM, then walks the root's child elements. For each header
 * or body, the first child element is decoded recursively by read, which dispatches on the tag
 * name to scalars, references, arrays and objects. Strings, traits and complex values are added to
 * the ReadContext when they are first met. A later string, traits or ref element that carries an
 * id attribute looks them up by that position. Any failure, whether from the XML, a number format
 * or a missing table entry, becomes one IllegalArgumentException.
 */
package weborb.protocols.amfx;

import app.amf.AmfBody;
import app.amf.AmfEnvelope;
import app.amf.AmfHeader;
import app.codec.AdapterWrapper;
import app.codec.ArrayAdapter2;
import app.codec.BooleanAdapter;
import app.codec.DateValue;
import app.codec.MapBeanAdapter;
import app.codec.NullValue;
import app.codec.NumberValue;
import app.codec.ObjectWrapper;
import app.codec.ReadContext;
import app.codec.StringAdapter;
import app.codec.TypedObject;
import app.types.AliasedObject;

import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Parses AMFX packets into the decoded values the AMF reader gives. Each header and body value
 * has its own string, traits and object reference tables.
 */
public class RequestParser
{
  public AmfEnvelope parseRequest(InputStream input)
  {
    try
    {
      Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(input).getDocumentElement();
      List<AmfHeader> headers = new ArrayList<AmfHeader>();
      List<AmfBody> bodies = new ArrayList<AmfBody>();

      // Children other than header and body are still decoded, and then dropped.
      for (Element e : children(root))
      {
        List<Element> value = children(e);
        // A new ReadContext for each value keeps reference ids local to one header or body; an
        // element with no child value becomes null.
        AliasedObject content = value.isEmpty() ? new NullValue() : read(value.get(0), new ReadContext(3));
        if (e.getTagName().equals("header"))
          headers.add(new AmfHeader(e.getAttribute("name"), "true".equals(e.getAttribute("mustUnderstand")), content));
        else if (e.getTagName().equals("body"))
          bodies.add(new AmfBody(e.getAttribute("targetURI"), e.getAttribute("responseURI"), -1, content));
      }
      // A missing ver attribute gives an empty string, so Float.parseFloat throws and the catch
      // below reports the error.
      return new AmfEnvelope(Float.parseFloat(root.getAttribute("ver")), headers.toArray(new AmfHeader[0]), bodies.toArray(new AmfBody[0]));
    }
    catch (Exception e)
    {
      throw new IllegalArgumentException("Unable to parse AMFX message", e);
    }
  }

  private static List<Element> children(Element parent)
  {
    List<Element> list = new ArrayList<Element>();
    // Only element nodes are kept, so whitespace text and comments between elements do not shift
    // the positions that readObject relies on.
    for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
      if (n instanceof Element)
        list.add((Element) n);
    return list;
  }

  private static int id(Element e)
  {
    return Integer.parseInt(e.getAttribute("id"));
  }

  private static String string(Element e, ReadContext context)
  {
    // A string with an id is a back reference into the string table, and its own text is ignored.
    if (e.hasAttribute("id"))
      return context.getString(id(e));
    String s = e.getTextContent();
    // Empty strings are never added to the table, so for "a", "", "b" the string "b" gets the id
    // right after that of "a".
    if (s.length() > 0)
      context.addString(s);
    return s;
  }

  private static AliasedObject read(Element e, ReadContext context) throws Exception
  {
    String tag = e.getTagName();
    String text = e.getTextContent();

    switch (tag)
    {
      case "null":
      case "undefined":
        return new NullValue();
      case "true":
      case "false":
        return new BooleanAdapter(tag.equals("true"));
      case "int":
      case "double":
        // Both int and double become a double-valued NumberValue; non-numeric text throws.
        return new NumberValue(Double.parseDouble(text));
      case "string":
        return new StringAdapter(string(e, context));
      case "date":
        // Date text is parsed as a double and truncated to whole milliseconds, so "1.5E12" is read
        // as 1500000000000.
        return new DateValue(new Date((long) Double.parseDouble(text)));
      case "xml":
        // Embedded XML travels as the element's text and is parsed into a separate Document.
        return new ObjectWrapper(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(text))));
      case "ref":
        return context.getValue(id(e));
      case "array":
        return readArray(e, context);
      case "object":
        return readObject(e, context);
    }
    // Any tag not handled above ends the whole parse through the catch in parseRequest.
    throw new IllegalArgumentException("Unknown AMFX element " + tag);
  }

  /**
   * Items named by an item element make the array a map, its dense items keyed "0", "1" and so on.
   */
  private static AliasedObject readArray(Element e, ReadContext context) throws Exception
  {
    // The result is registered in the context before any item is read, so a ref inside the array
    // can point back to the array itself.
    List<Element> items = children(e);
    HashMap map = new HashMap();
    ArrayAdapter2 array = new ArrayAdapter2(new Object[0]);
    boolean named = false;

    // A single item element anywhere switches the whole array to map form; this is decided in a
    // first pass, before any value is read.
    for (Element item : items)
      named |= item.getTagName().equals("item");
    AliasedObject result = named ? new MapBeanAdapter(map) : array;
    context.addValue(result);

    List values = new ArrayList();
    int dense = 0;
    for (Element item : items)
    {
      // The value of an item element is its first child element, so an item with no child throws.
      if (item.getTagName().equals("item"))
        map.put(item.getAttribute("name"), read(children(item).get(0), context));
      else if (named)
        map.put(Integer.toString(dense++), read(item, context));
      else
        values.add(read(item, context));
    }
    array.setValues(values.toArray());
    return result;
  }

  /**
   * The traits list the member names, or refer to traits read before; the member values follow
   * in that order. Externalizable objects (ArrayCollection, ObjectProxy) wrap one value.
   */
  private static AliasedObject readObject(Element e, ReadContext context) throws Exception
  {
    List<Element> parts = children(e);
    // The first child is always the traits element, and the member values follow it in order.
    Element traitsElement = parts.get(0);
    List<String> traits;

    if (traitsElement.hasAttribute("id"))
    {
      // Traits with an id reuse a list read earlier in the same context.
      traits = (List<String>) context.getObject(id(traitsElement));
    }
    else
    {
      traits = new ArrayList<String>();
      for (Element name : children(traitsElement))
        traits.add(string(name, context));
      // New traits are registered only after their names are read, so the names take string ids
      // first and the list then takes a traits id.
      context.addObject(traits);
    }

    if ("true".equals(traitsElement.getAttribute("externalizable")))
    {
      // The wrapper is registered before its inner value is read, so that value can refer back to
      // the wrapper; its adapter is set afterwards.
      AdapterWrapper wrapper = new AdapterWrapper();
      context.addValue(wrapper);
      wrapper.setAdapter(read(parts.get(1), context));
      return wrapper;
    }

    HashMap map = new HashMap();
    MapBeanAdapter adapter = new MapBeanAdapter(map);
    String type = e.getAttribute("type");
    // getAttribute gives an empty string when there is no type, which yields an anonymous map;
    // otherwise the map is wrapped together with the class name.
    AliasedObject result = type.length() == 0 ? adapter : new TypedObject(type, adapter);
    // Registered before the members are read, so a member ref can point back to this object.
    context.addValue(result);

    // The i-th trait names the element at position i+1. Fewer value elements than traits throws;
    // extra value elements are ignored.
    for (int i = 0; i < traits.size(); i++)
      map.put(traits.get(i), read(parts.get(i + 1), context));
    return result;
  }
}
