package app.message;

/**
 * The body holder factory of the client-side configuration; it builds Envelopes the same way.
 */
public class ClientBodyHolderFactory extends BodyHolderFactory
{
}
