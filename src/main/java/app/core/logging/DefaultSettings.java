package app.core.logging;

import app.log.WriterLogSink;

/**
 * Writes to System.out, accepting no level until levels are enabled.
 */
public class DefaultSettings extends WriterLogSink implements Settings
{
}
