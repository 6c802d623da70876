/*
 * Returns one shared null adapter for every read and consumes no input.
 */
package app.codec;

import app.types.AliasedObject;

import java.io.DataInputStream;

public class NullReader implements ValueReader
{
	private static AliasedObject nullValue = new NullAdapter();

	@Override
	public AliasedObject read(DataInputStream in, ReadContext context)
	{
		return nullValue;
	}


}
