package com.hf.liblight.codec;

final class MaskStatusEncoder implements Encoder
{
    @Override
    public final byte[] encode(byte[] z, byte l, byte h, byte[] params)
    {
        return new byte[] { z[0], (byte)(z[1] & 0xF0), 0 };
    }
}
