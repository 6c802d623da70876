/*
 * Wraps a single double and converts it on demand to whatever Java type a caller asks for.
 * asObject picks the natural boxed form, which is Integer for small whole numbers and Double
 * otherwise. adaptTo dispatches on the requested class and falls back to asObject for non-class
 * types, for Object and for failed enum lookups. Boxed integral targets map NaN to null while
 * primitive targets get 0, so nullable fields see no value instead of a false zero.
 */
package app.codec;

import app.types.Numeric;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.Date;

public class NumberValue implements Numeric, Serializable
{
	private static transient Class stringType = String.class;
	private static transient Class stringBufferType = StringBuffer.class;
	private static transient Class stringBuilderType = StringBuilder.class;
	private static transient Class objectType = Object.class;
	private static transient Class dateType = Date.class;
	private static transient Class adapterType = app.types.AliasedObject.class;
	
	private Double value;
	
	public NumberValue( double value )
	{
		this.value = value;
	}
	
	
	@Override
	public Object asObject()
	{
		// whole numbers in this range are returned as Integer
		if( value >=  -268435456 && value <= 268435455) 
		{
			if( Math.ceil( value ) == value )
			{
				return value.intValue();
			}
		}

		return value;
	}
	
	
	@Override
	public Object adaptTo( Type type )
	{
		// Parameterized and other non-class types cannot be matched against the branches below, so
		// the natural form is returned.
		if( !( type instanceof Class ) )
		{
			return asObject();
		}

		Class toType = (Class) type;
				
		Object retVal = null;

		if( toType == adapterType )
			retVal = this;
		
		else if( toType == short.class )
			retVal = value.shortValue();
		
		else if( toType == Short.class )
			retVal = value.isNaN() ? null : value.shortValue();
		
		else if( toType == byte.class )
			retVal = value.byteValue();
			
		else if( toType == Byte.class )
			retVal = value.isNaN() ? null : value.byteValue();
		
		else if( toType == int.class )
			retVal = value.intValue();
		
		else if( toType == Integer.class )
			retVal = value.isNaN() ? null : value.intValue();
		
		else if( toType == float.class || toType == Float.class )
			retVal = value.floatValue();
		
		else if( toType == long.class )
			retVal = value.longValue();
		
		else if( toType == Long.class )
			retVal = value.isNaN() ? null : value.longValue();
		
		else if( toType == double.class || toType == Double.class )
			retVal = value;
		
		else if( toType == char.class || toType == Character.class )
			retVal = (char) value.intValue();
		
		else if( BigDecimal.class.isAssignableFrom( toType ) )
			retVal = value.isNaN() ? null : new BigDecimal( value ); 
		
		else if( toType == stringType  )
		{
			// A whole value prints without a decimal part, so 3.0 gives "3" and 3.5 gives "3.5". A
			// value beyond int range, such as 1e10, differs from its saturated intValue and prints
			// as "1.0E10".
			retVal = value - value.intValue() == 0 ? String.valueOf( value.intValue() ) : value.toString();
		}
		else if( stringBufferType == toType )
		{
			retVal = new StringBuffer( value.toString() );
		}
		else if( stringBuilderType == toType )
		{
			retVal = new StringBuilder( value.toString() );
		}		
		else if( toType == boolean.class || toType == Boolean.class )
		{			
			// Truncation happens first, so 0.5 becomes false and -1.7 becomes true.
			retVal = value.intValue() == 0 ? false: true;
		}		
		else if( dateType.isAssignableFrom( toType ) )
		{
			retVal = new Date( value.longValue() );
		}		
		else if( toType.isEnum() )
		{
			// the value is the ordinal of the enum constant
			try
			{
				Method values = toType.getMethod( "values" );
				Object[] constants = (Object[]) values.invoke( toType );
				// An ordinal outside the constants throws, and the catch below returns the plain
				// number instead.
				retVal = constants[value.intValue()];
			}
			catch( Exception e )
			{
				retVal = asObject();
			}
		}
		else if( toType == objectType )
		{
			retVal = asObject();
		}
		else 
			retVal = value;
			
		return retVal;
	}

	

	@Override
	public Class getType()
	{
		return int.class;
	}



}
