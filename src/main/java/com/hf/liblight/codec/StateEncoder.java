/*
 * Returns 127 in the first byte for cmd 18 and 0xFF for any other cmd.
 */
package com.hf.liblight.codec;

final class StateEncoder implements Encoder
{
    @Override
    public final byte[] encode(byte[] address, byte cmd, byte subCmd, byte[] params)
    {
        byte r;
        if (cmd == 18)
            r = 127;
        else
            r = (byte)(0xFF);

        return new byte[] { r, 0, 0 };
    }
}
