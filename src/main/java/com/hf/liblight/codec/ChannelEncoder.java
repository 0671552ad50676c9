/*
 * Returns params[0] followed by a big-endian 16-bit value: 1000 (0x03E8) for cmd 19, 500 (0x01F4)
 * for cmd 18, otherwise 0.
 */
package com.hf.liblight.codec;

final class ChannelEncoder implements Encoder
{
    @Override
    public final byte[] encode(byte[] address, byte cmd, byte subCmd, byte[] params)
    {
        byte p = 0;
        byte q = 0;

        if (cmd == 19)
        {
            q = 3;
            p = (byte)(0xE8);
        }
        else if (cmd == 18)
        {
            q = 1;
            p = (byte)0xF4;
        }

        return new byte[] { params[0], q, p };
    }
}
