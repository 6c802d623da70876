/*
 * Forwards every call to a wrapped AliasedObject that is supplied through setAdapter, which must
 * be called before any other method because each one dereferences that field. The cache-taking
 * variants pass the RefCache on only when the wrapped object is itself a ReferenceAwareObject.
 * Otherwise the cache is dropped and the plain asObject or adaptTo is used.
 */
package app.codec;

import app.errors.AdaptingException;
import app.types.AliasedObject;
import app.types.ReferenceAwareObject;

import java.lang.reflect.Type;

public class AdapterWrapper implements ReferenceAwareObject
{
	private AliasedObject adapter;

	@Override
	public Object asObject()
	{
		// -- we need to return the type that the
		//    object is aliased too.
		return adapter.asObject();
	}

	@Override
	public Object adaptWith(RefCache refCache)
	{
		if (adapter instanceof ReferenceAwareObject)
		{
			return ((ReferenceAwareObject) adapter).adaptWith(refCache);
		} else return adapter.asObject();
	}

	@Override
	public Object adaptTo(Type type)
			throws AdaptingException
	{
		return adapter.adaptTo(type);
	}

	@Override
	public Object adaptToWith(Type type, RefCache refCache)
			throws AdaptingException
	{
		if (adapter instanceof ReferenceAwareObject)
		{
			return ((ReferenceAwareObject) adapter).adaptToWith(type, refCache);
		} else return adapter.adaptTo(type);
	}

	public void setAdapter(AliasedObject value)
	{
		this.adapter = value;
	}

	@Override
	public Class getType()
	{
		return adapter.getType();
	}

	public AliasedObject getAdapter()
	{
		return adapter;
	}


}
