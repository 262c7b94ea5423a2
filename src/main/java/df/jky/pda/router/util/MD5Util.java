/*
 * Returns the MD5 digest of a string's UTF-8 bytes as 32 lowercase hex characters. It returns an
 * empty string if hashing throws, which includes a null input.
 */
package df.jky.pda.router.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public class MD5Util {

    public static String getMd5Value(String sSecret) {
        try {
            MessageDigest bmd5 = MessageDigest.getInstance("MD5");
            bmd5.update(sSecret.getBytes(Charset.forName("UTF-8")));
            int i;
            StringBuilder builder = new StringBuilder();
            for (byte b : bmd5.digest()) {
                i = b;
                // Java bytes are signed, so adding 256 maps -1 to 255.
                if (i < 0) {
                    i += 256;
                }
                // A leading zero keeps each byte at two characters, e.g. 10 becomes "0a".
                if (i < 16) {
                    builder.append("0");
                }
                builder.append(Integer.toHexString(i));
            }
            return builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
