/*
 * Marker interface with no methods; AmfEncoder implements it.
 */
package app.codec2;

public interface Codec
{
}
