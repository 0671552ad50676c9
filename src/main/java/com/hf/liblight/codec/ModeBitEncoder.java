/*
 * Turns cmd 0x29 to 0x2C into a one-hot first byte, setting bits 0 to 3 in that order; 0x31 and
 * any other cmd give 0.
 */
package com.hf.liblight.codec;

final class ModeBitEncoder implements Encoder
{
    @Override
    public final byte[] encode(byte[] address, byte cmd, byte subCmd, byte[] params)
    {
        byte r = 0;

        if (cmd == 0x29) r = 0x01;
        else if (cmd == 0x2A) r = 0x02;
        else if (cmd == 0x2B) r = 0x04;
        else if (cmd == 0x2C) r = 0x08;
        else if (cmd == 0x31) r = 0x00;
        return new byte[] { r, 0, 0 };
    }
}
