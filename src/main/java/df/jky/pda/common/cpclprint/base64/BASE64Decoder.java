package df.jky.pda.common.cpclprint.base64;

import java.io.IOException;
import java.util.Base64;

/**
 * Decodes Base64 text, which may be split over several lines, into bytes.
 */
public class BASE64Decoder {

    public byte[] decodeBuffer(String text) throws IOException {
        try {
            return Base64.getMimeDecoder().decode(text);
        } catch (IllegalArgumentException e) {
            throw new IOException(e);
        }
    }
}
