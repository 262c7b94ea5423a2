/*
 * Converts between hexadecimal text and strings or bytes. decodeTag decodes part of a 24-character
 * tag value as UTF-8 and keeps its tail raw. bytesToHexString produces lowercase two-digit hex.
 */
package df.jky.pda.rfid.util;

public class HexUtil {
    //对数据进行转码
    public static String decodeTag(final String data) {
        if (data == null || "".equals(data)) {
            return "";
        } else {
            // For exactly 24 characters, the first three are dropped, characters 3–12 (five bytes)
            // are decoded, and the last eleven are appended unchanged.
            if (data.length() == 24) {
                String suffix = data.substring(13, 24);//等于11
                String rfid = data.substring(3, 13);
                return hexToString(rfid) + suffix;
            }
            return hexToString(data);
        }
    }

    /**
     * hex转字符串
     */
    public static String hexToString(String hex) {

        //16进制字符串
        if (hex == null || "".equals(hex)) {
            return "";
        }
        //16进制字符串=>byte数组
        hex = hex.replace(" ", "");
        // The length is halved, so an odd trailing digit is ignored.
        byte[] baKeyword = new byte[hex.length() / 2];
        for (int i = 0; i < baKeyword.length; i++) {
            try {
                // A pair that fails to parse leaves its byte as 0.
                baKeyword[i] = (byte) (0xff & Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            hex = new String(baKeyword, "UTF-8");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return hex;
    }

    /**
     * byte数组转换hexString
     */
    public static String bytesToHexString(byte[] src) {
        // Null or empty input gives null here, not "".
        if (src == null || src.length <= 0) {
            return null;
        }
        StringBuilder stringBuilder = new StringBuilder(src.length);
        String hv;
        for (byte aSrc : src) {
            // 整数转化成十六进制表示
            hv = Integer.toHexString(aSrc & 0xFF);
            // Single digits are padded, so 10 becomes "0a".
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

}
