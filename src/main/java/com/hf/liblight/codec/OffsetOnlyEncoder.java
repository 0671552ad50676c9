/*
 * Returns cmd - 60 in the first byte, so cmd 62 gives {2, 0, 0}.
 */
package com.hf.liblight.codec;

final class OffsetOnlyEncoder implements Encoder
{
    @Override
    public final byte[] encode(byte[] address, byte cmd, byte subCmd, byte[] params)
    {
        return new byte[] { (byte)(cmd - 60), 0, 0 };
    }
}
