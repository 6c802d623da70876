/*
 * Turns a JSON object into an AdapterWrapper around a MapBeanAdapter, or around a TypedObject when
 * a class key is present, parsing each member through JsonParser. An object whose first key is a
 * reserved reference key is a pointer instead: its number is looked up in the read context and the
 * referenced value is returned in place of a new object. A dates entry turns matching string
 * members into DateValue before the map is wrapped.
 */
package app.json.reader;

import app.codec.AdapterWrapper;
import app.codec.ArrayAdapter2;
import app.codec.DateValue;
import app.codec.MapBeanAdapter;
import app.codec.NumberValue;
import app.codec.ReadContext;
import app.codec.StringAdapter;
import app.codec.TypedObject;
import app.json.stream.JsonAdapter;
import app.json.stream.JsonParser;
import app.json.stream.JsonReader;
import app.json.stream.JsonToken;
import app.types.AliasedObject;
import app.log.LogCategory;
import app.log.Log2;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;

public class ObjectReader implements JsonAdapter
{
	public static String classKey = "___jsonclass";
	public static String arrayRefKey = "___arrayref";
	public static String dateRefKey = "___dateref";
	public static String objectRefKey = "___objectref";
	public static String stringRefKey = "___stringref";
	public static String datesKey = "___dates___";
	
	/**
	 * Only the reference keys are reserved; the class and dates keys still let an object be
	 * registered.
	 */
	private static HashSet<String> reservedKeys = new HashSet<String>( 
			Arrays.asList( objectRefKey, stringRefKey, dateRefKey, arrayRefKey ) ); 

	@Override
	public AliasedObject adapt( JsonReader reader, ReadContext context )
	{
		AdapterWrapper adapter = new AdapterWrapper();
		HashMap map = new HashMap();

		try
		{
			reader.next();
			boolean added = false;

			while( !reader.peek().equals( JsonToken.END_OBJECT ) )
			{
				String key = reader.nextName();

				// The wrapper is registered at its first ordinary key, before that member is
				// parsed, so it takes its index ahead of nested values. Pure reference objects
				// take no index. The wrapper's inner adapter is set only at the end.
				if( !added && !reservedKeys.contains( key ) )
				{					
					context.addValue( adapter );
					added = true;
				}
				
				map.put( key, JsonParser.parse( reader, context ) );

				// The size is 1 only after the first member, so only a first member can trigger
				// the reference cases. The number must come back as an Integer from asObject, so a
				// fractional or oversized index fails the cast and surfaces as JsonReadException.
				// The next call consumes the closing brace.
				if( map.size() == 1 )
				{
					if( map.containsKey( objectRefKey ) )
					{
						NumberValue numVal = (NumberValue) map.get( objectRefKey );
						map.remove( objectRefKey);
						Integer refIndex = (Integer) numVal.asObject();
						reader.next();
						return context.getValue( refIndex.intValue() );
					}
					else if( map.containsKey( stringRefKey ) )
					{
						NumberValue numVal = (NumberValue) map.get( stringRefKey );
						map.remove( stringRefKey);
						Integer refIndex = (Integer) numVal.asObject(); // See StreamReader
						reader.next();						
						// String references use the same shifted encoding as the binary header, so
						// 6 resolves to string index 3.
						return new StringAdapter( context.getString( refIndex.intValue()>>1) );
					}
					else if( map.containsKey( dateRefKey ) )
					{
						NumberValue numVal = (NumberValue) map.get( dateRefKey );
						map.remove( dateRefKey );
						Integer refIndex = (Integer) numVal.asObject();
						reader.next();
						return context.getValue( refIndex.intValue() );
					}
					else if( map.containsKey( arrayRefKey ) )
					{
						NumberValue numVal = (NumberValue) map.get( arrayRefKey );
						map.remove( arrayRefKey);
						Integer refIndex = (Integer) numVal.asObject();
						reader.next();
						return context.getValue( refIndex.intValue() );
					}
				}
			}
			
			if( map.isEmpty() ) // empty object - added
				context.addValue( adapter );
				
			reader.next(); // reads the end of the object
		}
		catch( Exception e )
		{
			if( Log2.isEnabled(LogCategory.SERIALIZATION) )
				 Log2.log(LogCategory.SERIALIZATION, "Error while reading JsonReader object", e );
			throw e instanceof JsonReadException ? (JsonReadException) e : new JsonReadException( e.toString() );
		}

		// A map holding only the dates entry keeps it. Otherwise string members matching a listed
		// date become dates parsed as epoch milliseconds, and the dates entry is removed.
		if( map.containsKey( datesKey ) && map.size() > 1 )
		{
			Object[] dates = (Object[]) ( (ArrayAdapter2) map.get( datesKey)).asObject();

			for( Object date : dates )
			{
				String dateStr = (String) date;
					for( Object key : map.keySet() )
					{
					Object value = map.get( key );
						if( value instanceof StringAdapter )
						{
						if( ( (StringAdapter) value).getValue().equals( dateStr ) )
						{
							map.put( key, new DateValue( new Date( Long.parseLong( dateStr ) ) ) );
						}
					}
				}
			}
			map.remove( datesKey );
		}

		if( map.containsKey( classKey ) )
		{
			StringAdapter classAdapter = (StringAdapter) map.get( classKey );
			map.remove( classKey );
			adapter.setAdapter( new TypedObject( (String) classAdapter.asObject(), new MapBeanAdapter( map ) ) );
		}
		else
		{
			adapter.setAdapter( new MapBeanAdapter( map ) );
		}		

		return adapter;
	}
}
