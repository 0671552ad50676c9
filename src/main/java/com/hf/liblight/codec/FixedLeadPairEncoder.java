/*
 * Returns the constant {25, 25, 0}, whatever the inputs.
 */
package com.hf.liblight.codec;

final class FixedLeadPairEncoder implements Encoder
{
    @Override
    public final byte[] encode(byte[] address, byte cmd, byte subCmd, byte[] params)
    {
        return new byte[] { 25, 25, 0 };
    }
}
