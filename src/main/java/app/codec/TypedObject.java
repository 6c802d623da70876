/*
 * Pairs a remote type name with the decoded map it was read into. The alias registry is consulted
 * on every asObject and getType call, so a registration made after decoding still takes effect.
 */
package app.codec;

import app.alias.ClassAliasRegistry;
import app.errors.AdaptingException;
import app.types.AliasedObject;

import java.lang.reflect.Type;

/**
 * A decoded object with a remote type name. It becomes the class registered for that name, or a
 * map when none is.
 */
public class TypedObject implements AliasedObject
{
	private String typeName;
	private MapBeanAdapter value;

	public TypedObject(String typeName, MapBeanAdapter value)
	{
		this.typeName = typeName;
		this.value = value;
	}

	public String getTypeName()
	{
		return typeName;
	}

	@Override
	public Object getValue()
	{
		return value;
	}

	@Override
	public Object asObject()
	{
		Class type = ClassAliasRegistry.lookup(typeName);
		if (type == null)
			return value.asObject();
		try
		{
			return value.adaptTo(type);
		}
		catch (AdaptingException e)
		{
			// AdaptingException is checked but asObject declares none, so it is rethrown
			// unchecked, keeping only its message.
			throw new RuntimeException(e.getMessage());
		}
	}

	@Override
	public Object adaptTo(Type type) throws AdaptingException
	{
		// A request for Object goes through the registered class; any other type is converted
		// directly from the map.
		return type == Object.class ? asObject() : value.adaptTo(type);
	}

	@Override
	public Class getType()
	{
		Class type = ClassAliasRegistry.lookup(typeName);
		return type != null ? type : value.getType();
	}
}
