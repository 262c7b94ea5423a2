/*
 * Decodes Base64 text into bytes, using a new BASE64Decoder on each call.
 */
package df.jky.pda.common.cpclprint.base64;

public class Encrypt {
	public static byte[] decryptBASE64(String key) throws Exception {
		return (new BASE64Decoder()).decodeBuffer(key);
	}

}
