/*
 * Unchecked, so JSON readers can raise read failures without declaring them.
 */
package app.json.reader;

public class JsonReadException extends RuntimeException
{

	public JsonReadException( String msg )
	{
		super( msg );
	}

}
