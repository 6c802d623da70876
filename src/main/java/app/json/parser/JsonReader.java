/*
 * Adds a whole-input parse step to the token cursor.
 */
package app.json.parser;

/**
 * A JSON token cursor that reads its whole input first.
 */
public abstract class JsonReader extends app.json.stream.JsonReader
{
	public abstract void parseAll() throws Exception;
}
