package com.hf.liblight.codec;

final class FixedMidEncoder implements Encoder
{
    @Override
    public final byte[] encode(byte[] z, byte l, byte h, byte[] params)
    {
        return new byte[] { 0, (byte)0xFA, 0 };
    }
}
