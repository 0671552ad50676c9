/*
 * Returns params[0] * 60 + params[1] capped at 255: 2 and 15 give 135, while 4 and 30 give 255.
 */
package com.hf.liblight.codec;

final class MinutesEncoder implements Encoder
{
    @Override
    public final byte[] encode(byte[] address, byte cmd, byte subCmd, byte[] params)
    {
        int v = (params[0]) * 60 + params[1];
        return new byte[] { (byte)(v > 255 ? 255 : v), 0, 0 };
    }
}
