/*
 * Returns subCmd as the first byte, followed by two zeros.
 */
package com.hf.liblight.codec;

final class SecondArgEncoder implements Encoder
{
    @Override
    public final byte[] encode(byte[] address, byte cmd, byte subCmd, byte[] params)
    {
        return new byte[] { subCmd, 0, 0 };
    }
}
