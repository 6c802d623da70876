package app.json.stream;

import app.codec.ReadContext;
import app.types.AliasedObject;

/**
 * Reads the value at the reader's current token. The dispatch is the JSON issue's work (issue 14).
 */
public class JsonParser
{
	public static AliasedObject parse(JsonReader reader, ReadContext context)
	{
		throw new UnsupportedOperationException("JSON reading is not written yet");
	}
}
