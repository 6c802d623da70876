/*
 * Reads an unsigned two-byte index, 0 to 65535, and returns the value already registered at that
 * position in the read context.
 */
package app.codec;

import app.types.AliasedObject;

import java.io.DataInputStream;
import java.io.IOException;

public class ReferenceReader implements ValueReader
{
	@Override
	public AliasedObject read( DataInputStream input, ReadContext context ) throws IOException
	{
		int index = input.readUnsignedShort();
		return context.getValue( index );
	}
}
