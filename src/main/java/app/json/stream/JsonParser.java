/*
 * Dispatches on the kind of the current token to the reader registered for it. The table is filled
 * once when the class loads and is only read afterwards. Only tokens that can start a value have
 * readers, so NAME, END_OBJECT, END_ARRAY, or a null token past the end, fail with
 * JsonReadException.
 */
package app.json.stream;

import app.codec.ReadContext;
import app.json.reader.ArrayReader;
import app.json.reader.BooleanReader;
import app.json.reader.JsonReadException;
import app.json.reader.NullReader;
import app.json.reader.NumberReader;
import app.json.reader.ObjectReader;
import app.json.reader.StringReader;
import app.types.AliasedObject;

import java.io.IOException;
import java.util.EnumMap;

/**
 * Reads the value at the reader's current token.
 */
public class JsonParser
{
	private static EnumMap<JsonToken, JsonAdapter> adapters = new EnumMap<JsonToken, JsonAdapter>(JsonToken.class);

	static
	{
		adapters.put(JsonToken.BEGIN_OBJECT, new ObjectReader());
		adapters.put(JsonToken.BEGIN_ARRAY, new ArrayReader());
		adapters.put(JsonToken.STRING, new StringReader());
		adapters.put(JsonToken.NUMBER, new NumberReader());
		adapters.put(JsonToken.BOOLEAN, new BooleanReader());
		adapters.put(JsonToken.NULL, new NullReader());
	}

	public static AliasedObject parse(JsonReader reader, ReadContext context)
	{
		JsonToken token;
		try
		{
			token = reader.peek();
		}
		catch (IOException e)
		{
			// peek's IOException becomes an unchecked JsonReadException, so parse declares no
			// checked exception.
			throw new JsonReadException(e.getMessage());
		}

		JsonAdapter adapter = adapters.get(token);
		if (adapter == null)
			throw new JsonReadException("No JSON value at token " + token);
		return adapter.adapt(reader, context);
	}
}
