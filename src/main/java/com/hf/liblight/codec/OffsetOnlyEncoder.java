package com.hf.liblight.codec;

final class OffsetOnlyEncoder implements Encoder
{
    @Override
    public final byte[] encode(byte[] z, byte l, byte h, byte[] params)
    {
        return new byte[] { (byte)(l - 60), 0, 0 };
    }
}
