/*
 * Formats bytes as lowercase hex, two digits each; negative bytes print unsigned, so -1 gives ff.
 */
package utils;

public class CommonUtil {
    /**
     * 字节数组转十六进制字符串，每字节两位小写
     */
    public static String bytesToHexString(byte[] src) {
        StringBuilder builder = new StringBuilder();
        for (byte b : src) {
            builder.append(String.format("%02x", b));
        }
        return builder.toString();
    }
}
