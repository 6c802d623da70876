/*
 * Each token kind has its own implementation; JsonParser picks the implementation from the token
 * the reader is on.
 */
package app.json.stream;

import app.codec.ReadContext;
import app.types.AliasedObject;

/**
 * Reads the JSON value at the reader's current token.
 */
public interface JsonAdapter
{
	AliasedObject adapt(JsonReader reader, ReadContext context);
}
