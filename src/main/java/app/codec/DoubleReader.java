package app.codec;

import app.types.AliasedObject;

import java.io.DataInputStream;
import java.io.IOException;

public class DoubleReader implements ValueReader
{
	@Override
	public AliasedObject read( DataInputStream input, ReadContext context ) throws IOException
	{
		double doubleValue = input.readDouble();
		return new NumberValue( doubleValue );
	}

}
