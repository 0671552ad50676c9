package com.hf.liblight.frame;

import com.hf.liblight.FrameCodec;

/**
 * NC2 frame, 16 bytes: header C5 2A, control code, control parameters (3), group, address (5),
 * id (2, low byte first), CRC-16 over all before it; then bit-reversed and whitened.
 */
public final class NcFrameEncoder
{
    public static byte[] encode(byte[] address, byte seed, int tid, byte ctrlCode, byte[] ctrl)
    {
        byte[] r = new byte[16];
        r[0] = (byte)0xC5;
        r[1] = 0x2A;
        r[2] = ctrlCode;
        System.arraycopy(ctrl, 0, r, 3, 3);
        r[6] = seed;
        System.arraycopy(address, 0, r, 7, 5);
        r[12] = (byte)tid;
        r[13] = (byte)(tid >> 8);
        int crc = FrameCodec.crc16(r, 0, 14, 0xFFFF);
        r[14] = (byte)(crc >> 8);
        r[15] = (byte)crc;

        for (int i = 0; i < r.length; i++)
        {
            r[i] = FrameCodec.reverseBits(r[i]);
        }
        FrameCodec.scramble(r, r.length, 37);
        return r;
    }
}
