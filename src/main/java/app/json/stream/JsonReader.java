/*
 * An abstract token cursor shared by the JSON readers. peek looks at the current token, next and
 * nextName advance, and getToken and getString read the current text without advancing.
 */
package app.json.stream;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

/**
 * A cursor over JSON tokens; next() consumes the current token.
 */
public abstract class JsonReader
{
	public abstract void next() throws IOException, InvocationTargetException;

	public abstract JsonToken peek() throws IOException;

	public abstract String nextName() throws IOException, InvocationTargetException;

	public abstract Token getToken();

	public abstract String getString();

	/**
	 * The current token's text.
	 */
	public interface Token
	{
		String getText();
	}
}
