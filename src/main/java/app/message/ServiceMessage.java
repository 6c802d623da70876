/*
 * Message type that restates the Serializable and Transportable interfaces and adds nothing.
 */
package app.message;

import app.serial.Transportable;

import java.io.Serializable;

public class ServiceMessage extends AbstractMessage implements Serializable, Transportable
{
}
