package com.baidu.dynamicloader.apache;

/**
 * An <code>EncoderException</code> is the common exception type for the
 * encoder framework. It is used to provide a standardized mechanism for
 * identifying encoding-specific errors during the encoding process.
 */
public class EncoderException extends Exception {

	
	/**
	 * Creates a new instance of this exception with an explanatory message.
	 *
	 * @param message
	 *            Detail about the exception.
	 */
	public EncoderException(final String message) {
		super(message);
	}

}
