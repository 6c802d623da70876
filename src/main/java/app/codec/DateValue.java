/*
 * Wraps a decoded Date and converts it to the type a caller asks for.
 */
package app.codec;

import app.errors.AdaptingException;
import app.types.AliasedObject;

import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.Date;

/**
 * A decoded date; converts to Date and its java.sql subclasses, Calendar, long or String.
 */
public class DateValue implements AliasedObject
{
	private Date date;

	public DateValue(Date date)
	{
		this.date = date;
	}

	@Override
	public Object asObject()
	{
		return date;
	}

	@Override
	public Object adaptTo(Type type) throws AdaptingException
	{
		// A non-Class type, or any class the Date already fits (such as Date or Object), gets the
		// date unchanged.
		if (!(type instanceof Class) || ((Class) type).isInstance(date))
			return date;
		Class clazz = (Class) type;
		try
		{
			// Other Date subclasses, such as java.sql.Timestamp, are built through a long
			// constructor; a subclass without one fails with AdaptingException.
			if (Date.class.isAssignableFrom(clazz))
				return clazz.getConstructor(long.class).newInstance(date.getTime());
		}
		catch (Exception e)
		{
			throw new AdaptingException("unable to adapt date to type " + clazz);
		}
		// long and Long give epoch milliseconds.
		if (clazz == long.class || clazz == Long.class)
			return date.getTime();
		if (Calendar.class.isAssignableFrom(clazz))
		{
			// Any Calendar type is answered with Calendar.getInstance set to the date.
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			return calendar;
		}
		if (clazz == String.class)
			return date.toString();
		throw new AdaptingException("unable to adapt date to type " + clazz);
	}

	@Override
	public Class getType()
	{
		return Date.class;
	}
}
