/*
 * Reads either a back reference to an earlier value or an inline length followed by that many
 * bytes. The bytes are returned as an ArrayAdapter2 of NumberValue elements, which is registered
 * in the context.
 */
package app.codec;

import app.types.AliasedObject;
import app.log.Log2;
import app.log.LogCategory;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;

public class ByteArrayReader implements ValueReader
{

	@Override
	public AliasedObject read(DataInputStream in, ReadContext context)
			throws IOException
	{
		int ref = 0;
		byte[] bytes;

		try
		{
			ref = StreamReader.readPackedInt(in);
		} catch (Exception ex)
		{
			if (Log2.isEnabled(LogCategory.ERROR))
				Log2.log(LogCategory.ERROR, ex);
			throw ex;
		}


		// Uses the same low-bit rule as other references. A header that cannot be read fails the
		// read.
		if ((ref & 1) == 0)
			return context.getValue(ref >> 1);
		else
		{
			try
			{
				bytes = readBytes(in, ref >> 1);

				AliasedObject[] values = new AliasedObject[bytes.length];

				for (int i = 0; i < bytes.length; i++)
				{
					values[i] = new NumberValue(bytes[i]);
				}

				ArrayAdapter2 adapter = new ArrayAdapter2(values);
				context.addValue(adapter);

				return adapter;

			} catch (Exception ex)
			{
				if (Log2.isEnabled(LogCategory.ERROR))
					Log2.log(LogCategory.ERROR, ex);
				// Any failure while reading the bytes is logged and fails the read.
				throw ex;
			}
		}
	}

	private static byte[] readBytes(DataInputStream in, int length)
			throws IOException
	{
		if (length < 0)
			throw new IOException("negative byte array length: " + length);

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int remaining = length;

		// read may return fewer bytes than requested, so the loop repeats until length bytes have
		// arrived. Reading in 8192-byte chunks means the output grows only with data actually
		// present, not with the declared length.
		while (remaining > 0)
		{
			int n = in.read(buffer, 0, Math.min(buffer.length, remaining));
			if (n < 0)
				throw new EOFException();
			out.write(buffer, 0, n);
			remaining -= n;
		}

		return out.toByteArray();
	}

}
