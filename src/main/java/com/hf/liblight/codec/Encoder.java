package com.hf.liblight.codec;

public interface Encoder
{
    public byte[] encode(byte[] z, byte l, byte h, byte[] params);
}
