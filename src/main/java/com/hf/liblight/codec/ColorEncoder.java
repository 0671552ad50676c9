/*
 * Returns two equal leading bytes set by cmd (0x7F for 18, 0xFA for 19, zero otherwise) and a zero
 * third byte.
 */
package com.hf.liblight.codec;

final class ColorEncoder implements Encoder
{
    @Override
    public final byte[] encode(byte[] address, byte cmd, byte subCmd, byte[] params)
    {
        byte p = 0;
        byte q = 0;

        if (cmd == 18)
        {
            p = 0x7F;
            q = 0x7F;
        }
        else if (cmd == 19)
        {
            p = (byte)(0xFA);
            q = (byte)(0xFA);
        }

        return new byte[] { p, q, 0 };
    }
}
