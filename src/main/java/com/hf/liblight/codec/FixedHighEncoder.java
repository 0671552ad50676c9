package com.hf.liblight.codec;

final class FixedHighEncoder implements Encoder
{
    @Override
    public final byte[] encode(byte[] z, byte l, byte h, byte[] params)
    {
        return new byte[] { 0, (byte)0xFA, (byte)0xFA };
    }
}
