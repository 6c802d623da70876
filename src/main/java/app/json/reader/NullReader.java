/*
 * Consumes the null token and returns a fresh NullValue. The value is not registered in the read
 * context, so it takes no reference index, and a failure to advance is only logged.
 */
package app.json.reader;

import app.codec.NullValue;
import app.codec.ReadContext;
import app.json.stream.JsonAdapter;
import app.json.stream.JsonReader;
import app.types.AliasedObject;
import app.log.LogCategory;
import app.log.Log2;

public class NullReader implements JsonAdapter
{
	@Override
	public AliasedObject adapt( JsonReader reader, ReadContext context )
	{
		try
		{
			reader.next();
		}
		catch( Exception e )
		{
			if( Log2.isEnabled(LogCategory.SERIALIZATION) )
				 Log2.log(LogCategory.SERIALIZATION, "Error while reading JsonReader object", e );
		}
		return new NullValue();
	}

}
