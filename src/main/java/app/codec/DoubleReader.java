/*
 * Reads one 8-byte big-endian double from the stream and wraps it as a NumberValue, without
 * recording anything in the read context.
 */
package app.codec;

import app.types.AliasedObject;

import java.io.DataInputStream;
import java.io.IOException;

public class DoubleReader implements ValueReader
{
	@Override
	public AliasedObject read( DataInputStream input, ReadContext context ) throws IOException
	{
		return new NumberValue( input.readDouble() );
	}

}
