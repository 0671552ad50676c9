package com.hf.liblight.frame;

import com.hf.liblight.FrameCodec;

/**
 * Deli frame, 14 bytes: sync 5D, id, control code, control parameters (3), address (5), group,
 * CRC-16 over all before it; then whitened.
 */
public final class DeliFrameEncoder
{
    public static byte[] encode(byte[] address, byte seed, int tid, byte ctrlCode, byte[] ctrl)
    {
        byte[] r = new byte[14];
        r[0] = 0x5D;
        r[1] = (byte)tid;
        r[2] = ctrlCode;
        System.arraycopy(ctrl, 0, r, 3, 3);
        System.arraycopy(address, 0, r, 6, 5);
        r[11] = seed;
        int crc = FrameCodec.crc16(r, 0, 12, 0xFFFF);
        r[12] = (byte)(crc >> 8);
        r[13] = (byte)crc;

        FrameCodec.scramble(r, r.length, 27);
        return r;
    }
}
