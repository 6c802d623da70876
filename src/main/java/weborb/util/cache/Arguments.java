package weborb.util.cache;

/**
 * The arguments of a cached call, the key of its cached response. Matching equal arguments is the
 * response cache issue's work (issue 14).
 */
public class Arguments
{
}
