/*
 * A value holder for null: every conversion returns null whatever target type is asked for, and
 * the reported type is Object.
 */
package app.codec;

import app.types.AliasedObject;

import java.lang.reflect.Type;

public class NullValue implements AliasedObject
{
	public NullValue(){}
	
	@Override
	public Object asObject()
	{
		return null;
	}

	@Override
	public Object adaptTo( Type toType )
	{
		return null;
	}

	@Override
	public Class getType()
	{
		return Object.class;
	}

}
