package com.hf.liblight.codec;

final class ModeBitEncoder implements Encoder
{
    @Override
    public final byte[] encode(byte[] z, byte l, byte h, byte[] params)
    {
        byte r = 0;

        if (l == 0x29) r = 0x01;
        else if (l == 0x2A) r = 0x02;
        else if (l == 0x2B) r = 0x04;
        else if (l == 0x2C) r = 0x08;
        else if (l == 0x31) r = 0x00;
        return new byte[] { r, 0, 0 };
    }
}
