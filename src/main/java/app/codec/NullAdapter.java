/*
 * Stands for a decoded null: every conversion and getType return null, whatever target is
 * requested.
 */
package app.codec;

import app.types.AliasedObject;

import java.io.Serializable;
import java.lang.reflect.Type;

class NullAdapter implements AliasedObject, Serializable
{

	@Override
	public Object asObject()
	{
		return null;
	}


	@Override
	public Object adaptTo(Type type)
	{
		return null;
	}


	@Override
	public Class getType()
	{
		return null;
	}


}
