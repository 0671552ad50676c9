package com.hf.liblight.codec;

final class StateEncoder implements Encoder
{
    @Override
    public final byte[] encode(byte[] z, byte l, byte h, byte[] params)
    {
        byte r;
        if (l == 18)
            r = 127;
        else
            r = (byte)(0xFF);

        return new byte[] { r, 0, 0 };
    }
}
