package com.hf.liblight.codec;

final class FixedLeadPairEncoder implements Encoder
{
    @Override
    public final byte[] encode(byte[] z, byte l, byte h, byte[] params)
    {
        return new byte[] { 25, 25, 0 };
    }
}
