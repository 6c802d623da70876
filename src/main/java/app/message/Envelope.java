/*
 * Serializable, transportable envelope that holds one untyped content value.
 */
package app.message;

import app.serial.Transportable;

import java.io.Serializable;

public class Envelope implements Serializable, Transportable
{
  public Object content;
}
