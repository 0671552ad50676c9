/*
 * Scales the big-endian value in params[1] and params[2] by 256/1000, saturating at 0xFF, then
 * appends its unsigned complement and 0x40; 500 gives {0x80, 0x7F, 0x40}.
 */
package com.hf.liblight.codec;

final class PercentEncoder implements Encoder
{
    @Override
    public final byte[] encode(byte[] address, byte cmd, byte subCmd, byte[] params)
    {
        int w = ((params[1] << 8) + ((byte) params[2] & 0xFF)) << 8;
        int v = w / 1000;

        byte p = (byte)(v < 256 ? v : 0xFF);
        byte q = (byte)(255 - p);

        return new byte[] { p, q, 0x40 };
    }
}
