package com.baidu.dynamicloader.apache;

/**
 * Defines common decoding methods for Binary decoders.
 */
public interface BinaryDecoder extends Decoder {

	/**
	 * Decodes a byte array and returns the results as a byte array.
	 *
	 * @param source
	 *            A byte array which has been encoded with the appropriate encoder
	 * @return a byte array that contains decoded content
	 * @throws com.baidu.dynamicloader.apache.DecoderException
	 *             A decoder exception can be thrown for any number of reasons.
	 *             Some good candidates are that the parameter passed to
	 *             this method is null, a param cannot be cast to the
	 *             appropriate type for a specific encoder or the data
	 *             encoded using the incorrect specified encoding scheme.
	 */
	byte[] decode(byte[] source) throws DecoderException;
}
