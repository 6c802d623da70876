/*
 * The token kinds the tokenizer records; NAME marks an object member name.
 */
package app.json.stream;

public enum JsonToken
{
	BEGIN_OBJECT, END_OBJECT, BEGIN_ARRAY, END_ARRAY, NAME, STRING, NUMBER, BOOLEAN, NULL
}
