/*
 * Reads one modified-UTF-8 string with its two-byte length prefix and wraps it in a StringAdapter.
 */
package app.codec;

import app.types.AliasedObject;

import java.io.DataInputStream;
import java.io.IOException;

public class StringReader implements ValueReader
{

	@Override
	public AliasedObject read(DataInputStream in, ReadContext context)
		throws IOException
	{
		// -- read in string
		return new StringAdapter(in.readUTF());
	}

}
