/*
 * Returns the constant {0xFA, 0xFA, 0}, whatever the inputs.
 */
package com.hf.liblight.codec;

final class FixedLowEncoder implements Encoder
{
    @Override
    public final byte[] encode(byte[] address, byte cmd, byte subCmd, byte[] params)
    {
        return new byte[] { (byte)0xFA, (byte)0xFA, 0 };
    }
}
