/*
 * Wraps one decoded boolean and converts it to the requested class. It returns itself for
 * AliasedObject, a Boolean for boolean, Boolean or Object, and the text "true" or "false" for
 * String. Any other class fails with AdaptingException.
 */
package app.codec;

import app.errors.AdaptingException;
import app.types.AliasedObject;

import java.io.Serializable;
import java.lang.reflect.Type;

public class BooleanAdapter implements AliasedObject, Serializable
{

	private static transient Class booleanType = Boolean.class;
	private static transient Class stringType = String.class;
	private static transient Class adapterType = AliasedObject.class;
	private static transient Class objectType = Object.class;


	private boolean value;

	public BooleanAdapter(boolean value)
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
			throws AdaptingException
	{
		// Types that are not classes, such as parameterized types, are not inspected and get the
		// Boolean.
		if (!(type instanceof Class))
			return asObject();

		Class clazz = (Class) type;
		if (clazz.equals(adapterType))
			return this;

		Boolean bool = value;

		if (boolean.class.isAssignableFrom(clazz) ||
				booleanType.isAssignableFrom(clazz))
			return bool;

		else if (stringType.isAssignableFrom(clazz))
			return bool.toString();

		else if (clazz.isAssignableFrom(objectType))
			return bool;

		throw new AdaptingException("unable to adapt boolean to type " + clazz);
	}


	@Override
	public Class getType()
	{
		return Boolean.class;
	}
}
