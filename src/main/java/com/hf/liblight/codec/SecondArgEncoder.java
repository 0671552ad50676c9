package com.hf.liblight.codec;

final class SecondArgEncoder implements Encoder
{
    @Override
    public final byte[] encode(byte[] z, byte l, byte h, byte[] params)
    {
        return new byte[] { h, 0, 0 };
    }
}
