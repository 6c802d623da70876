/*
 * Produces one BooleanAdapter per read. A reader built with a fixed value returns that value
 * without consuming input; otherwise it reads one byte as the boolean.
 */
package app.codec;

import app.ReaderMarker;
import app.types.AliasedObject;

import java.io.DataInputStream;
import java.io.IOException;

public class BooleanReader implements ValueReader, ReaderMarker
{
	private boolean useFixed = false;
	private boolean fixedValue;

	public BooleanReader()
	{
	}

	public BooleanReader(boolean value)
	{
		useFixed = true;
		fixedValue = value;
	}


	@Override
	public AliasedObject read(DataInputStream in, ReadContext context)
			throws IOException
	{
		return new BooleanAdapter(useFixed ? fixedValue : in.readBoolean());
	}
}
