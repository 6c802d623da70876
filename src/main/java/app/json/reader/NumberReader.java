/*
 * Parses the current token's trimmed text as a double and advances. A parse failure propagates as
 * NumberFormatException, while a failure to advance is only logged, and the number is not
 * registered in the context.
 */
package app.json.reader;

import app.codec.NumberValue;
import app.codec.ReadContext;
import app.json.stream.JsonAdapter;
import app.json.stream.JsonReader;
import app.types.AliasedObject;
import app.log.LogCategory;
import app.log.Log2;

public class NumberReader implements JsonAdapter
{

	@Override
	public AliasedObject adapt( JsonReader reader, ReadContext context )
	{
		NumberValue num = new NumberValue( Double.parseDouble( reader.getString().trim() ) );

		try
		{
			reader.next();
		}
		catch( Exception e )
		{
			if( Log2.isEnabled(LogCategory.SERIALIZATION) )
				 Log2.log(LogCategory.SERIALIZATION, "Error while reading JsonReader object", e );
		}
		return num;
	}

}
