/*
 * Returns cmd - 60 with a fixed 6 in byte 1, so cmd 62 gives {2, 6, 0}.
 */
package com.hf.liblight.codec;

final class OffsetEncoder implements Encoder
{
    @Override
    public final byte[] encode(byte[] address, byte cmd, byte subCmd, byte[] params)
    {
        return new byte[] { (byte)(cmd - 60), 6, 0 };
    }
}
