/*
 * Returns the constant {0, 0xFA, 0xFA}, whatever the inputs.
 */
package com.hf.liblight.codec;

final class FixedHighEncoder implements Encoder
{
    @Override
    public final byte[] encode(byte[] address, byte cmd, byte subCmd, byte[] params)
    {
        return new byte[] { 0, (byte)0xFA, (byte)0xFA };
    }
}
