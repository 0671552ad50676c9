/*
 * Returns params[0] and params[1] followed by a zero, so params needs two bytes.
 */
package com.hf.liblight.codec;

final class CopyFirstTwoEncoder implements Encoder
{
    @Override
    public final byte[] encode(byte[] address, byte cmd, byte subCmd, byte[] params)
    {
        return new byte[] { params[0], params[1], 0 };
    }
}
