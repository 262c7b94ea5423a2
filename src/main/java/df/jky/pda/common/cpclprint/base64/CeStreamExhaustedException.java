package df.jky.pda.common.cpclprint.base64;

import java.io.IOException;

/**
 * Thrown when decoding operations have not read enough bytes from an input
 * stream to decode a value.
 * 
 * This exception can only be thrown by a decoder if it has reached the 
 * end of its input stream, but has not received enough data to complete
 * a decoding operation.
 */
public class CeStreamExhaustedException extends IOException {

	//Used by ObjectStreams to determine whether or not a transferred object is compliant with a basis
    static final long serialVersionUID = -5889118049525891904L;
}
