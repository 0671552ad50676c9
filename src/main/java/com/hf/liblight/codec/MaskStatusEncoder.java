/*
 * Returns address[0] and the high nibble of address[1], the same nibble buildRequest keeps.
 */
package com.hf.liblight.codec;

final class MaskStatusEncoder implements Encoder
{
    @Override
    public final byte[] encode(byte[] address, byte cmd, byte subCmd, byte[] params)
    {
        return new byte[] { address[0], (byte)(address[1] & 0xF0), 0 };
    }
}
