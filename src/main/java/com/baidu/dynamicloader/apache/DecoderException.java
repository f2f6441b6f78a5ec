package com.baidu.dynamicloader.apache;

/**
 * Thrown when there is a failure condition during the decoding process. This
 * exception is thrown when a {@link Decoder} encounters a decoding specific
 * exception such as invalid data, or characters outside of the expected range.
 */
public class DecoderException extends Exception {

	

	/**
	 * Creates a new instance of this exception with an explanatory message.
	 *
	 * @param message
	 *            Detail about the exception.
	 */
	public DecoderException(final String message) {
		super(message);
	}

}
