/*
 * Scales params[1] and params[2] by 256/1000 like ScaledEncoder and repeats the saturated result
 * in bytes 0 and 1; 500 gives {0x80, 0x80, 0}.
 */
package com.hf.liblight.codec;

final class SplitEncoder implements Encoder
{
    @Override
    public final byte[] encode(byte[] address, byte cmd, byte subCmd, byte[] params)
    {
        int w = ((params[1] << 8) + ((byte) params[2] & 0xFF)) << 8;
        int v = w / 1000;
        return new byte[] { (byte)(v < 256 ? v : 0xFF), (byte)(v < 256 ? (byte)v & 0xFF : 0xFF), 0 };
    }
}
