/*
 * Reads JSON text one character at a time, keeping one character of lookahead in c, and checks it
 * by recursive descent. Each token is recorded with its text in two parallel lists. parseAll must
 * run before the cursor methods, which then walk those lists by position without touching the
 * reader again. Names and strings are stored unescaped; numbers, booleans and null are stored as
 * their literal text, and brackets as themselves.
 */
package app.json.parser;

import app.json.reader.JsonReadException;
import app.json.stream.JsonToken;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;

/**
 * Tokenizes JSON text. parseAll reads and checks the whole text; the cursor then walks its tokens.
 */
public class StreamParser extends JsonReader
{
	private Reader reader;
	/**
	 * The current lookahead character, or -1 at end of input.
	 */
	private int c;
	/**
	 * Starts at -1 so that the first read sets it to 0, the offset of c.
	 */
	private int offset = -1;
	private ArrayList<JsonToken> tokens = new ArrayList<JsonToken>();
	private ArrayList<String> texts = new ArrayList<String>();
	private int position;

	public StreamParser(Reader reader)
	{
		this.reader = reader;
	}

	/**
	 * Malformed text throws JsonReadException.
	 */
	@Override
	public void parseAll() throws IOException
	{
		// Loads the first character before parsing begins.
		read();
		value();
		// Anything other than whitespace after the top-level value is an error.
		if( c != -1 )
			throw error( "end of text" );
	}

	private void read() throws IOException
	{
		c = reader.read();
		offset++;
	}

	private void skipSpace() throws IOException
	{
		while( c == ' ' || c == '\t' || c == '\n' || c == '\r' )
			read();
	}

	/**
	 * When ch is next, consumes it along with the whitespace on both sides. Otherwise it consumes
	 * only the leading whitespace.
	 */
	private boolean accept( char ch ) throws IOException
	{
		skipSpace();
		if( c != ch )
			return false;
		read();
		skipSpace();
		return true;
	}

	private void expect( char ch ) throws IOException
	{
		if( !accept( ch ) )
			throw error( "'" + ch + "'" );
	}

	private JsonReadException error( String expected )
	{
		return new JsonReadException( "Malformed JSON: expected " + expected + " at offset " + offset );
	}

	private void add( JsonToken token, String text )
	{
		tokens.add( token );
		texts.add( text );
	}

	private void value() throws IOException
	{
		skipSpace();
		if( accept( '{' ) )
		{
			add( JsonToken.BEGIN_OBJECT, "{" );
			// accept has already skipped whitespace, so c is the first significant character, and
			// an empty object goes straight to the closing brace.
			if( c != '}' )
				do
				{
					// Only quoted member names are accepted.
					if( c != '"' )
						throw error( "a name" );
					add( JsonToken.NAME, string() );
					expect( ':' );
					value();
				}
				while( accept( ',' ) );
			expect( '}' );
			add( JsonToken.END_OBJECT, "}" );
		}
		else if( accept( '[' ) )
		{
			add( JsonToken.BEGIN_ARRAY, "[" );
			if( c != ']' )
				do
					value();
				while( accept( ',' ) );
			expect( ']' );
			add( JsonToken.END_ARRAY, "]" );
		}
		else if( c == '"' )
		{
			add( JsonToken.STRING, string() );
		}
		else
		{
			StringBuilder word = new StringBuilder();
			// Collects letters, digits and the characters +-. as one word, then classifies it. For
			// example, 12e3 matches the number pattern, while 012 or 1. does not and is rejected.
			// An empty word, as with a stray brace, is rejected too.
			for( ; Character.isLetterOrDigit( c ) || "+-.".indexOf( c ) != -1; read() )
				word.append( (char) c );
			String text = word.toString();

			if( text.matches( "-?(0|[1-9][0-9]*)(\\.[0-9]+)?([eE][+-]?[0-9]+)?" ) )
				add( JsonToken.NUMBER, text );
			else if( text.equals( "true" ) || text.equals( "false" ) )
				add( JsonToken.BOOLEAN, text );
			else if( text.equals( "null" ) )
				add( JsonToken.NULL, text );
			else
				throw error( "a value" );
		}
		skipSpace();
	}

	/**
	 * Reads a quoted string at the current character and gives it unescaped.
	 */
	private String string() throws IOException
	{
		StringBuilder text = new StringBuilder();
		for( read(); c != '"'; read() )
		{
			if( c == -1 )
				throw error( "'\"'" );
			if( c == '\\' )
			{
				read();
				// The position of the escape letter picks the replacement character from the
				// parallel string below. 'u' is at index 8 and has no entry there, so it is
				// handled separately.
				int escape = "\"\\/bfnrtu".indexOf( c );
				if( escape == -1 )
					throw error( "an escape" );
				if( c == 'u' )
				{
					char[] hex = new char[4];
					// If input ends within the four characters, -1 cast to char is not a hex
					// digit, so parseInt fails and an error is raised.
					for( int i = 0; i < 4; i++ )
					{
						read();
						hex[i] = (char) c;
					}
					try
					{
						c = Integer.parseInt( new String( hex ), 16 );
					}
					catch( NumberFormatException e )
					{
						throw error( "four hex digits" );
					}
				}
				else
				{
					c = "\"\\/\b\f\n\r\t".charAt( escape );
				}
			}
			text.append( (char) c );
		}
		// Steps past the closing quote.
		read();
		return text.toString();
	}

	@Override
	public void next()
	{
		position++;
	}

	/**
	 * Null past the last token.
	 */
	@Override
	public JsonToken peek()
	{
		return position < tokens.size() ? tokens.get( position ) : null;
	}

	@Override
	public String nextName()
	{
		// Gives the name's text and moves past it in one step.
		return texts.get( position++ );
	}

	@Override
	public Token getToken()
	{
		// Captures the text now, so the returned token keeps it after the cursor moves.
		final String text = texts.get( position );
		return () -> text;
	}

	@Override
	public String getString()
	{
		return texts.get( position );
	}
}
