/*
 * Decodes AMF packets and values into AliasedObject wrappers. parse reads the packet frame
 * (version, headers, bodies) through a DataInputStream and hands each value to read with a fresh
 * AMF0 ReadContext. Each value starts with a type marker byte. read switches on the few markers
 * that need inline handling and otherwise dispatches through the amf0 or amf3 reader table,
 * indexed by the marker. Marker 0x11 moves to a version-3 context, where readAmf3 handles the
 * markers and keeps traits and values in the context's reference tables. Those tables must be
 * filled in the same order the values appear in the stream.
 */
package app.codec;

import app.amf.AmfBody;
import app.amf.AmfEnvelope;
import app.amf.AmfHeader;
import app.types.AliasedObject;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Reads AMF0 and AMF3 packets and values. The context's version is that of the values it reads:
 * 0 for AMF0, 3 for AMF3.
 */
public class AmfDeserializer
{
	/**
	 * Sized so the highest marker in use fits: amf0 up to 0x0D, amf3 up to 0x0C. Unassigned slots
	 * stay null, and reader rejects them.
	 */
	private static final ValueReader[] amf0 = new ValueReader[0x0E];
	private static final ValueReader[] amf3 = new ValueReader[0x0D];

	static
	{
		amf0[0x00] = new DoubleReader();
		amf0[0x01] = new BooleanReader();
		amf0[0x02] = new StringReader();
		amf0[0x03] = new MapDeserializer();
		amf0[0x05] = amf0[0x06] = amf0[0x0D] = new NullReader();
		amf0[0x07] = new ReferenceReader();
		amf0[0x08] = new MapReader();
		amf0[0x0A] = new ArrayDeserializer();

		amf3[0x00] = amf3[0x01] = new NullReader();
		amf3[0x02] = new BooleanReader(false);
		amf3[0x03] = new BooleanReader(true);
		amf3[0x05] = new DoubleReader();
		amf3[0x09] = new MixedArrayReader();
		amf3[0x0C] = new ByteArrayReader();
	}

	/**
	 * Each header and body value is read with its own reference tables.
	 */
	public AmfEnvelope parse(InputStream input) throws IOException
	{
		DataInputStream in = new DataInputStream(input);
		// The packet version is read as an unsigned short and widened to the envelope's float.
		int version = in.readUnsignedShort();

		AmfHeader[] headers = new AmfHeader[in.readUnsignedShort()];
		for (int i = 0; i < headers.length; i++)
		{
			String name = in.readUTF();
			boolean mustUnderstand = in.readBoolean();
			// Skips the header's 4-byte length; the value itself is read by its markers.
			in.readInt();
			headers[i] = new AmfHeader(name, mustUnderstand, read(in, 0));
		}

		AmfBody[] bodies = new AmfBody[in.readUnsignedShort()];
		for (int i = 0; i < bodies.length; i++)
		{
			String target = in.readUTF();
			String response = in.readUTF();
			// Skips the body's 4-byte length, as for headers.
			in.readInt();
			// Bodies read from the stream get no index, so -1 is used.
			bodies[i] = new AmfBody(target, response, -1, read(in, 0));
		}
		return new AmfEnvelope(version, headers, bodies);
	}

	public static AliasedObject read(DataInputStream input, int version) throws IOException
	{
		return readValue(input, new ReadContext(version));
	}

	public static AliasedObject read(DataInputStream input, ReadContext context) throws IOException
	{
		return readValue(input, context);
	}

	/**
	 * Gives null for the AMF0 object end marker.
	 */
	public static AliasedObject read(byte type, DataInputStream input, ReadContext context) throws IOException
	{
		// In a version-3 context every marker goes to readAmf3, even when the caller is an AMF0
		// reader.
		if (context.getVersion() == 3)
			return readAmf3(type, input, context);

		switch (type)
		{
			case 0x09:
				return null;
			case 0x0B:
				// Milliseconds arrive as a double; the 16-bit time zone field that follows is read
				// and dropped.
				AliasedObject date = new DateValue(new Date((long) input.readDouble()));
				input.readShort();
				return date;
			case 0x0C:
				// Long strings carry a 32-bit byte length instead of the 16-bit length that
				// readUTF uses.
				return new StringAdapter(StreamReader.readUtf8(input.readInt(), input));
			case 0x0F:
				return xml(StreamReader.readUtf8(input.readInt(), input));
			case 0x10:
				// A typed object is an AMF0 anonymous object preceded by its class name. If the
				// object reader gives a MapBeanAdapter, it is tagged with that name; otherwise it
				// is returned as read.
				String name = input.readUTF();
				AliasedObject body = amf0[0x03].read(input, context);
				return body instanceof MapBeanAdapter ? new TypedObject(name, (MapBeanAdapter) body) : body;
			case 0x11:
				// Reads exactly one value in AMF3, through the context given by context.child(3).
				return readValue(input, context.child(3));
		}
		return reader(amf0, type).read(input, context);
	}

	public static AliasedObject readValue(DataInputStream input, ReadContext context) throws IOException
	{
		return read(input.readByte(), input, context);
	}

	private static ValueReader reader(ValueReader[] readers, byte type) throws IOException
	{
		// Rejects markers outside the table, including bytes of 0x80 and above, which are negative
		// as Java bytes, and any null gaps.
		if (type < 0 || type >= readers.length || readers[type] == null)
			throw new IOException("Unknown AMF type marker " + type);
		return readers[type];
	}

	private static AliasedObject readAmf3(byte type, DataInputStream input, ReadContext context) throws IOException
	{
		switch (type)
		{
			case 0x04:
				// AMF3 integers are 29 bits wide; shifting left and then arithmetically right by 3
				// sign-extends bit 28. For example, a packed value of 0x1FFFFFFF becomes -1.
				return new NumberValue(StreamReader.readPackedInt(input) << 3 >> 3);
			case 0x06:
				return new StringAdapter(StreamReader.readStringRef(input, context));
			case 0x07:
			case 0x08:
			case 0x0B:
				// A set low bit means an inline value whose remaining bits give a length. A clear
				// low bit means the remaining bits index the value table; for example, 4 (binary
				// 100) refers to value 2.
				int ref = StreamReader.readPackedInt(input);
				if ((ref & 1) == 0)
					return context.getValue(ref >> 1);
				// Dates ignore the length bits and read a double of milliseconds; XML uses the
				// length bits as its UTF-8 byte length.
				AliasedObject value = type == 0x08 ? new DateValue(new Date((long) input.readDouble()))
						: xml(StreamReader.readUtf8(ref >> 1, input));
				// Added to the value table so that later references can point back to it.
				context.addValue(value);
				return value;
			case 0x0A:
				return readObject(input, context);
		}
		return reader(amf3, type).read(input, context);
	}

	/**
	 * Traits are kept in the context's object table. Of the externalizable classes only
	 * ArrayCollection and ObjectProxy are known; each wraps one value.
	 */
	private static AliasedObject readObject(DataInputStream input, ReadContext context) throws IOException
	{
		// Bit 0 clear means an object reference. Bit 1 clear means a traits reference, with its
		// index in bits 2 and up. Otherwise bit 2 marks externalizable, bit 3 marks dynamic, and
		// bits 4 and up count the sealed names. For example, 0x23 (100011) is inline traits with 2
		// sealed names.
		int ref = StreamReader.readPackedInt(input);
		if ((ref & 1) == 0)
			return context.getValue(ref >> 1);

		StringList traits;
		if ((ref & 2) == 0)
		{
			traits = (StringList) context.getObject(ref >> 2);
		}
		else
		{
			traits = new StringList();
			traits.externalizable = (ref & 4) != 0;
			traits.dynamic = (ref & 8) != 0;
			traits.name = StreamReader.readStringRef(input, context);
			// Externalizable traits list no member names, whatever the count bits hold.
			for (int i = traits.externalizable ? 0 : ref >> 4; i > 0; i--)
				traits.add(StreamReader.readStringRef(input, context));
			// The traits are added to the object table only after all their names are read.
			context.addObject(traits);
		}

		if (traits.externalizable)
		{
			if (!traits.name.equals("flex.messaging.io.ArrayCollection") && !traits.name.equals("flex.messaging.io.ObjectProxy"))
				throw new IOException("Unsupported externalizable type " + traits.name);
			AdapterWrapper wrapper = new AdapterWrapper();
			// The wrapper is registered before its inner value is read, so a reference back to
			// this object from inside resolves to the wrapper.
			context.addValue(wrapper);
			wrapper.setAdapter(readValue(input, context));
			return wrapper;
		}

		HashMap map = new HashMap();
		MapBeanAdapter adapter = new MapBeanAdapter(map);
		// An empty class name gives an anonymous map-backed object; any other name is attached
		// through TypedObject.
		AliasedObject result = traits.name.length() == 0 ? adapter : new TypedObject(traits.name, adapter);
		// Registered before the members are read, so cyclic references inside the members resolve
		// to this object.
		context.addValue(result);

		for (int i = 0; i < traits.size(); i++)
			map.put(traits.get(i), readValue(input, context));

		if (traits.dynamic)
			for (String key = StreamReader.readStringRef(input, context); key.length() > 0; key = StreamReader.readStringRef(input, context))
				map.put(key, readValue(input, context));

		return result;
	}

	private static AliasedObject xml(String text) throws IOException
	{
		try
		{
			// Uses a default DocumentBuilderFactory; both parser setup errors and syntax errors
			// surface as IOException.
			return new ObjectWrapper(DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new java.io.StringReader(text))));
		}
		catch (ParserConfigurationException | SAXException e)
		{
			throw new IOException(e);
		}
	}
}
