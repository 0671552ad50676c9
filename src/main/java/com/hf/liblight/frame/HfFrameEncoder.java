package com.hf.liblight.frame;

import com.hf.liblight.FrameCodec;

/**
 * HF frame, 16 bytes: sync 8E 5A, address (5), group, id (2), control code, control parameters
 * (3), CRC-16 over the bytes after the sync; then bit-reversed and whitened.
 */
public final class HfFrameEncoder
{
    public static byte[] encode(byte[] address, byte seed, int tid, byte ctrlCode, byte[] ctrl)
    {
        byte[] r = new byte[16];
        r[0] = (byte)0x8E;
        r[1] = 0x5A;
        System.arraycopy(address, 0, r, 2, 5);
        r[7] = seed;
        r[8] = (byte)(tid >> 8);
        r[9] = (byte)tid;
        r[10] = ctrlCode;
        System.arraycopy(ctrl, 0, r, 11, 3);
        int crc = FrameCodec.crc16(r, 2, 12, 0xFFFF);
        r[14] = (byte)(crc >> 8);
        r[15] = (byte)crc;

        for (int i = 0; i < r.length; i++)
        {
            r[i] = FrameCodec.reverseBits(r[i]);
        }
        FrameCodec.scramble(r, r.length, 43);
        return r;
    }
}
