/*
 * Runs 32 TEA rounds over the first 8 bytes of data using a 128-bit key read from KEY, and returns
 * a new 8-byte block. Both data and key are read as little-endian 32-bit words, and the result is
 * written back in the same byte order. Words are held in longs and masked to 32 bits after each
 * update so the arithmetic behaves as unsigned.
 */
package com.hf.liblight;

public final class BlockCipher
{
    private static String KEY = "PLACEHOLDER_KEY!";

    public static byte[] encrypt(byte[] data)
    {
        // KEY must encode to at least 16 bytes in the platform default charset, because k0 to k3
        // read indices 0 to 15.
        byte[] enc = KEY.getBytes();
        // Bytes 0 to 3 form y with byte 0 least significant, and bytes 4 to 7 form z, so data
        // needs at least 8 bytes.
        long y = (long)(((long) (data[0] & 0xff)) | ((long) (data[1] & 0xff) << 8) | ((long) (data[2] & 0xff) << 16) | ((long) (data[3] & 0xff) << 24));
        long z = (long)(((long) (data[4] & 0xff)) | ((long) (data[5] & 0xff) << 8) | ((long) (data[6] & 0xff) << 16) | ((long) (data[7] & 0xff) << 24));
        long sum = 0xC6EF3720L;
        long delta = 0x9E3779B9L;
        long mask = 0xFFFFFFFFL;
        long k0 = (long)(((long) (enc[0] & 0xff)) | ((long) (enc[1] & 0xff) << 8) | ((long) (enc[2] & 0xff) << 16) | ((long) (enc[3] & 0xff) << 24));
        long k1 = (long)(((long) (enc[4] & 0xff)) | ((long) (enc[5] & 0xff) << 8) | ((long) (enc[6] & 0xff) << 16) | ((long) (enc[7] & 0xff) << 24));
        long k2 = (long)(((long) (enc[8] & 0xff)) | ((long) (enc[9] & 0xff) << 8) | ((long) (enc[10] & 0xff) << 16) | ((long) (enc[11] & 0xff) << 24));
        long k3 = (long)(((long) (enc[12] & 0xff)) | ((long) (enc[13] & 0xff) << 8) | ((long) (enc[14] & 0xff) << 16) | ((long) (enc[15] & 0xff) << 24));

        // 32 TEA rounds in the inverse direction, sum counting down from 32 * delta
        int rounds = 32;

        while (rounds > 0)
        {
            // Java binds + tighter than ^, so the subtracted term is ((y<<4)+k2) ^ (y+sum) ^
            // ((y>>5)+k3).
            z = (z - ((mask & (y << 4)) + k2 ^ y + sum ^ (mask & (y >> 5)) + k3)) & mask;
            y = (y - ((z << 4) + k0 ^ z + sum ^ (z >> 5) + k1)) & mask;
            sum = (sum - delta) & mask;

            --rounds;
        }

        byte[] data2 = new byte[] { (byte)(y & 0xff), (byte)((y >> 8) & 0xff), (byte)((y >> 16) & 0xff), (byte)((y >> 24) & 0xff), (byte)(z & 0xff),
                (byte)((z >> 8) & 0xff), (byte)((z >> 16) & 0xff), (byte)((z >> 24) & 0xff) };

        return data2;
    }
}
