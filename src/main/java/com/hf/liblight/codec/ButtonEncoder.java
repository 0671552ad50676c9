/*
 * Maps cmd 31 to 36 to a 3-byte pattern with 0xFA in one or two positions. Any other cmd gives all
 * zeros, and address, subCmd and params are ignored.
 */
package com.hf.liblight.codec;

final class ButtonEncoder implements Encoder
{
    @Override
    public final byte[] encode(byte[] address, byte cmd, byte subCmd, byte[] params)
    {
        byte[] r = new byte[] { 0, 0, 0 };
        if (cmd == 31) r = new byte[] { (byte)0xFA, 0, 0 };
        else if (cmd == 32) r = new byte[] { 0, (byte)0xFA, 0 };
        else if (cmd == 33) r = new byte[] { 0, 0, (byte)0xFA };
        else if (cmd == 34) r = new byte[] { (byte)0xFA, (byte)0xFA, 0 };
        else if (cmd == 35) r = new byte[] { 0, (byte)0xFA, (byte)0xFA };
        else if (cmd == 36) r = new byte[] { (byte)0xFA, 0, (byte)0xFA };
        return r;
    }
}
