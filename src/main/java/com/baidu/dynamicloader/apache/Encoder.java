package com.baidu.dynamicloader.apache;

/**
 * Defines common encoding methods.
 */
public interface Encoder {

	/**
	 * Encodes an "Object" and returns the encoded content as an Object.
	 *
	 * @param source
	 *            the object to encode
	 * @return the encoded Object
	 * @throws EncoderException
	 *             An encoder exception may be thrown for any number of
	 *             reasons.
	 */
	Object encode(Object source) throws EncoderException;
}
