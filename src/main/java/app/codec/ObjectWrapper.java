/*
 * Holds one value and gives it back unchanged for every conversion, whatever type is asked for.
 */
package app.codec;

import app.types.AliasedObject;

import java.lang.reflect.Type;

/**
 * Wraps an outgoing value, which is written in place of the wrapper.
 */
public class ObjectWrapper implements AliasedObject
{
	private Object value;

	public ObjectWrapper(Object value)
	{
		this.value = value;
	}

	@Override
	public Object asObject()
	{
		return value;
	}

	@Override
	public Object adaptTo(Type type)
	{
		return value;
	}

	@Override
	public Class getType()
	{
		// A null value reports Object as its type.
		return value != null ? value.getClass() : Object.class;
	}
}
