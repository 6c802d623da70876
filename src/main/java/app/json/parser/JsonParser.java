/*
 * Parses the value at the reader's current token with a fresh ReadContext, delegating to the
 * stream parser.
 */
package app.json.parser;

import app.codec.ReadContext;
import app.types.AliasedObject;

public class JsonParser
{
	public static AliasedObject parse(JsonReader reader)
	{
		return app.json.stream.JsonParser.parse(reader, new ReadContext());
	}
}
