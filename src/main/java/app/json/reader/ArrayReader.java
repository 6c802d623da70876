/*
 * Turns a JSON array into an ArrayAdapter2, parsing each element through JsonParser with the
 * shared read context. The array is registered in the context before its elements are read, so it
 * takes the next value index ahead of any nested objects. If a trailing dates object is present,
 * matching string elements become DateValue and that object is dropped.
 */
package app.json.reader;

import app.codec.ArrayAdapter2;
import app.codec.AdapterWrapper;
import app.codec.DateValue;
import app.codec.MapBeanAdapter;
import app.codec.ReadContext;
import app.codec.StringAdapter;
import app.json.stream.JsonAdapter;
import app.json.stream.JsonParser;
import app.json.stream.JsonReader;
import app.json.stream.JsonToken;
import app.types.AliasedObject;
import app.log.LogCategory;
import app.log.Log2;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class ArrayReader implements JsonAdapter
{
	@Override
	public AliasedObject adapt( JsonReader reader, ReadContext context )
	{
		ArrayAdapter2 array = new ArrayAdapter2();
		context.addValue( array );

		ArrayList list = null;

		try
		{
			reader.next();
			list = new ArrayList();

			while( !reader.peek().equals( JsonToken.END_ARRAY ) )
			{
				list.add( JsonParser.parse( reader, context ) );
			}
		

			// a trailing object may list which string elements are dates
			if( list.size() > 1 )
			{
				// Example: ["1000", "x", {"___dates___": ["1000"]}] becomes [Date(1000), "x"].
				// Each listed string is parsed as epoch milliseconds, and every string element
				// equal to it is replaced.
				AliasedObject lastObject = (AliasedObject) list.get( list.size() - 1);
				if( lastObject instanceof AdapterWrapper )
				{
					AliasedObject adapterObj = ( (AdapterWrapper) lastObject).getAdapter();
					if( adapterObj instanceof MapBeanAdapter )
					{
						HashMap map = ( (MapBeanAdapter) adapterObj).getMap();
						if( map.containsKey( ObjectReader.datesKey ) )
						{
							Object[] dates = (Object[]) ( (ArrayAdapter2) map.get( ObjectReader.datesKey)).asObject();

							for( Object date : dates )
							{
								String dateStr = (String) date;
									for( int i=0; i<list.size(); i++ )
									{
									AliasedObject elementObj = (AliasedObject) list.get( i);
									if( elementObj instanceof StringAdapter )
									{
										if( ( (StringAdapter) elementObj).getValue().equals( dateStr ) )
										{
											list.set( i, new DateValue( new Date( Long.parseLong( dateStr ) ) ) );
										}
									}
								}
							}
							// The trailing object is removed only when it held the dates key; any
							// other last element stays in the list.
							list.remove( list.size() - 1);
						}
					}
				}
			}

			reader.next(); // read the end of the array
		}
		catch( JsonReadException e )
		{
			if( Log2.isEnabled(LogCategory.SERIALIZATION) )
				 Log2.log(LogCategory.SERIALIZATION, "Error while reading JsonReader object", e );
			throw e;
		}
		catch( Exception e )
		{
			if( Log2.isEnabled(LogCategory.SERIALIZATION) )
				 Log2.log(LogCategory.SERIALIZATION, "Error while reading JsonReader object", e );
			// Any other failure, including a cast failing on an unexpected dates shape, becomes an
			// unchecked JsonReadException carrying the original message.
			throw new JsonReadException( e.toString() );
		}
	
		array.setValues( list.toArray() );
		return array;
	}

}
