/*
 * Low-level decoding helpers for a binary stream: big-endian ints, longs and doubles, a
 * variable-length packed integer, and UTF-8 strings. A string may instead be a back-reference into
 * the read context's string table. readStringRef combines these helpers: it reads a packed header,
 * then either resolves a reference or reads and registers new text.
 */
package app.codec;

import app.log.LogCategory;
import app.log.Log2;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class StreamReader
{
	private static String EMPTY_STRING = "";

	public static double readDouble( DataInputStream is ) throws IOException
	{
		return Double.longBitsToDouble( readLong( is ) );
	}

	public static String readUtf8( final int length, DataInputStream is ) throws IOException
	{
		if( length == 0 )
			return EMPTY_STRING;
		
		// Read in chunks, so memory grows with the bytes actually read, not with the declared length.
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		byte chunk[] = new byte[Math.min( length, 8192 )];

		for( int n, remaining = length; remaining > 0; remaining -= n )
		{
			n = Math.min( chunk.length, remaining );
			is.readFully( chunk, 0, n );
			buffer.write( chunk, 0, n );
		}
		return buffer.toString( "utf-8" );
	}

	public static String readStringRef( final DataInputStream is, ReadContext context ) throws IOException
	{

		int length = 0;
		try
		{
			length = readPackedInt( is );
		}
		catch( Exception e )
		{
			if( Log2.isEnabled(LogCategory.SERIALIZATION) )
				 Log2.log(LogCategory.SERIALIZATION, "error reading string length", e );
			throw e;
		}

		// If the low bit is off, this is a reference to a string already
		// read; its index in the string table is in the bits above it.
		if( ( length & 1 ) == 0 )
		{
			// Example: a header of 6 gives string index 3, while a header of 7 means a direct
			// string of 3 bytes.
			int refIndex = length >> 1;
			return context.getString( refIndex );
		}

		// This is a direct string
		length >>= 1;

		// Read the actual UTF8 now
		String value = readUtf8( length, is );

		// Empty strings are never added, so they take no index in the string table.
		if( value.length() == 0 )
			return value;

		context.addString( value );

		return value;
	}

	public static int readInt( final DataInputStream is ) throws IOException
	{
		int i4 = is.readByte(), i3 = is.readByte() & 0xff, i2 = is.readByte() & 0xff, i1 = is.readByte() & 0xff;

		return ( i4 << 24 ) + ( i3 << 16 ) + ( i2 << 8 ) + ( i1 << 0 );
	}

	public static long readLong( final DataInputStream is ) throws IOException
	{
		int i8 = is.readByte(), i7 = is.readByte(), i6 = is.readByte(), i5 = is.readByte(), i4 = is.readByte(), i3 = is
				.readByte() & 0xff, i2 = is.readByte() & 0xff, i1 = is.readByte() & 0xff;

		// Only the top byte keeps its sign. Every lower byte is masked to 0 to 255 before
		// shifting, so sign extension cannot spill into the higher bits.
		return ( (long) i8 << 56 ) + ( ( (long) i7 & 0xff ) << 48 ) + ( ( (long) i6 & 0xff ) << 40 )
				+ ( ( (long) i5 & 0xff ) << 32 ) + ( ( (long) i4 & 0xff ) << 24 ) + ( ( i3 & 0xff ) << 16 )
				+ ( ( i2 & 0xff ) << 8 ) + ( ( i1 & 0xff ) << 0 );
	}

	/**
	 * Reads a compressed integer value from the instream
	 */
	public static int readPackedInt( final DataInputStream is ) throws IOException
	{
		int leadByte = is.readByte() & 0xff;

		// Each of the first three bytes carries 7 bits, and its high bit means another byte
		// follows. A fourth byte, if reached, carries a full 8 bits, giving at most 29 bits.
		// Example: 0x81 0x05 gives (1 << 7) | 5 = 133.
		if( leadByte < 0x80 )
		{
			return leadByte;
		}

		int value = ( leadByte & 0x7f ) << 7;
		leadByte = is.readByte() & 0xff;

		if( leadByte < 0x80 )
		{
			return value | leadByte;
		}

		value = ( value | ( leadByte & 0x7f ) ) << 7;
		leadByte = is.readByte() & 0xff;

		if( leadByte < 0x80 )
		{
			return value | leadByte;
		}

		return ( value | ( leadByte & 0x7f ) ) << 8 | ( is.readByte() & 0xff );
	}
}
