/*
 * Defines two encoding constants, AMF and XML, with no added behaviour.
 */
package app.remoting.http;

public enum Encoding {

	/**
	 * Declaration order sets ordinal() and values() order: AMF is 0, XML is 1.
	 */
	AMF, XML

}
