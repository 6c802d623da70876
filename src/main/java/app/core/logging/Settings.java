package app.core.logging;

import app.log.LogSink;

/**
 * The logging settings a configuration source gives; they are registered as a log sink.
 */
public interface Settings extends LogSink
{
}
