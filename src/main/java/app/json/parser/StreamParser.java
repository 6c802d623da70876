package app.json.parser;

import app.json.stream.JsonToken;

import java.io.Reader;

/**
 * Tokenizes JSON text. The tokenizer is the JSON issue's work (issue 14); until then every call
 * fails.
 */
public class StreamParser extends JsonReader
{
	public StreamParser(Reader reader)
	{
	}

	@Override
	public void parseAll()
	{
		throw new UnsupportedOperationException("JSON reading is not written yet");
	}

	@Override
	public void next()
	{
		throw new UnsupportedOperationException("JSON reading is not written yet");
	}

	@Override
	public JsonToken peek()
	{
		throw new UnsupportedOperationException("JSON reading is not written yet");
	}

	@Override
	public String nextName()
	{
		throw new UnsupportedOperationException("JSON reading is not written yet");
	}

	@Override
	public Token getToken()
	{
		throw new UnsupportedOperationException("JSON reading is not written yet");
	}

	@Override
	public String getString()
	{
		throw new UnsupportedOperationException("JSON reading is not written yet");
	}
}
