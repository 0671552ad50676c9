package com.hf.liblight.codec;

final class FixedLeadEncoder implements Encoder
{
    @Override
    public final byte[] encode(byte[] z, byte l, byte h, byte[] params)
    {
        return new byte[] { (byte)0xFA, 0, 0 };
    }
}
