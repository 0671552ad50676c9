package com.hf.liblight.codec;

final class ButtonEncoder implements Encoder
{
    @Override
    public final byte[] encode(byte[] z, byte l, byte h, byte[] params)
    {
        byte[] r = new byte[] { 0, 0, 0 };
        if (l == 31) r = new byte[] { (byte)0xFA, 0, 0 };
        else if (l == 32) r = new byte[] { 0, (byte)0xFA, 0 };
        else if (l == 33) r = new byte[] { 0, 0, (byte)0xFA };
        else if (l == 34) r = new byte[] { (byte)0xFA, (byte)0xFA, 0 };
        else if (l == 35) r = new byte[] { 0, (byte)0xFA, (byte)0xFA };
        else if (l == 36) r = new byte[] { (byte)0xFA, 0, (byte)0xFA };
        return r;
    }
}
