/*
 * Reads a JSON string token into a StringAdapter. Every non-empty string is added to the context's
 * string table, so later string references can resolve by index.
 */
package app.json.reader;

import app.codec.ReadContext;
import app.codec.StringAdapter;
import app.json.stream.JsonAdapter;
import app.json.stream.JsonReader;
import app.types.AliasedObject;
import app.log.LogCategory;
import app.log.Log2;

import java.lang.reflect.InvocationTargetException;

public class StringReader implements JsonAdapter 
{
	@Override
	public AliasedObject adapt( JsonReader reader, ReadContext context )
	{
		String value = reader.getString();

		try
		{
			reader.next();
		}
		catch( InvocationTargetException e )
		{
			Throwable target = e.getTargetException();
			String msg = "Error while reading JsonReader object. " + target.getMessage();
			if( Log2.isEnabled(LogCategory.SERIALIZATION) )
				 Log2.log(LogCategory.SERIALIZATION, msg, target );
			throw new JsonReadException( msg );
		}
		catch( Exception e )
		{
			// Any other failure to advance is logged and the string is still returned.
			if( Log2.isEnabled(LogCategory.SERIALIZATION) )
				 Log2.log(LogCategory.SERIALIZATION, "Error parsing JSON object", e );
		}

		// Empty strings take no index, as in StreamReader.readStringRef.
		if( value.length() > 0 )
			context.addString( value );
		
		return new StringAdapter( value );
	}

}
