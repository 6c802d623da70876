package orb.config;

import app.config.NameConfig;

/**
 * A configuration part; the name configuration maps field names.
 */
public interface ConfigInitializer extends NameConfig
{
}
