/*
 * Maps cmd 0x47 to 0x4A onto 0x24, 0x18, 0x14 or 0x28 in the third byte; any other cmd gives all
 * zeros.
 */
package com.hf.liblight.codec;

final class LevelEncoder implements Encoder
{
    @Override
    public final byte[] encode(byte[] address, byte cmd, byte subCmd, byte[] params)
    {
        byte r = 0;
        if (cmd == 0x47) r = 0x24;
        else if (cmd == 0x48) r = 0x18;
        else if (cmd == 0x49) r = 0x14;
        else if (cmd == 0x4A) r = 0x28;
        return new byte[] { 0, 0, r };
    }
}
