/*
 * Builds fixed-length byte frames and tracks sequence numbers for each FrameCodec instance. Both
 * static builders lay out fields from address, seed, tid, ctrlCode and ctrl, and protect them with
 * CRC-16 (polynomial 0x1021), computed either through crc16 or inline. They then bit-reverse bytes
 * with reverseBits and XOR-whiten them with scramble. Whitening runs on a buffer that starts with
 * 13 zero bytes, so the payload meets the register state from 13 bytes in; that prefix is dropped
 * afterwards. On the instance side, nextId hands out ids and nextSequence hands out per-key
 * values, whose state lives in the Slot array.
 */
package com.hf.liblight;

public final class FrameCodec
{
    /**
     * Holds one Slot for each tracked key (14, 17, 25, 27, 39), with inclusive maxima 2, 2, 2, 3,
     * 6.
     */
    private Slot[] slots = new Slot[] { new Slot(this, (byte)14, (byte)2), new Slot(this, (byte)17, (byte)2), new Slot(this, (byte)25, (byte)2), new Slot(this, (byte)27, (byte)3), new Slot(this, (byte)39, (byte)6) };
    private int counter = 0;
    int seed;

    public FrameCodec(int seed)
    {
        this.seed = seed;
    }

    public static byte reverseBits(byte b)
    {
        byte result = 0;

        if ((b & 128) != 0) result |= 0x01;
        if ((b & 64) != 0) result |= 0x02;
        if ((b & 32) != 0) result |= 0x04;
        if ((b & 16) != 0) result |= 0x08;
        if ((b & 8) != 0) result |= 0x10;
        if ((b & 4) != 0) result |= 0x20;
        if ((b & 2) != 0) result |= 0x40;
        if ((b & 1) != 0) result |= 0x80;
        return result;
    }

    public static int crc16(byte[] data, int offset, int length, int init)
    {
        int crc = init;
        for(int i = 0; i < length; i++)
        {
            // A negative byte sign-extends here, but this only sets bits above 15, which never
            // reach the low 16 bits and are removed by the final mask.
            crc ^= (data[offset + i] << 8);
            for(int j = 8; j > 0; j--)
            {
                int bit = crc & 0x8000;
                crc <<= 1;

                if(bit != 0)
                    crc ^= 0x1021;
            }
        }
        return crc &= 0xFFFF;
    }

    // XORs every bit with the output of a 7-bit shift register seeded from key
    public static void scramble(byte[] data, int length, int key)
    {
        // Moves bits 0 to 5 of key in reverse order into bits 6 to 1 and forces bit 0 to 1, so
        // bits 6 and 7 of key are ignored; key 37 becomes 83.
        key = ((key & 2) << 4 | ((key & 1) << 6 | (key & 0x20) >> 4 | 1 | (key & 0x10) >> 2 | key & 8 | (key & 4) << 2)) & 0xFF;

        for(int i = 0; i < length; i++)
        {
            int b = 0;
            for(int j = 0; j < 8; j++)
            {
                int state = key & 0xFF;
                // Output bit j is register bit 6 XOR data bit j.
                b |= ((state & 64) >> 6 << j ^ data[i] & 0xFF) & 1 << j;

                // Shifts the register left, wraps old bit 6 into bit 0 and sets bit 4 to old bit 3
                // XOR old bit 6; bits above 6 never reach the output.
                int shifted = state << 1;
                int feedback = (shifted >> 7) & 1;
                int rotated = (shifted & ~1) | feedback;
                key = (rotated & ~0x10) | ((feedback << 4) ^ rotated) & 0x10;
            }
            data[i] = (byte)b;

        }
    }

    /**
     * ctrl needs at least 3 bytes and address at least 2. Returns 26 bytes: 16 whitened frame
     * bytes followed by the filler values 16 to 25.
     */
    public static byte[] buildKeyPacket(byte[] address, byte seed, int tid, byte ctrlCode, byte[] ctrl)
    {
        byte[] pad = new byte[8];
        pad[7] = (byte)(ctrl[0] ^ (byte)tid);
        int tidByte = (byte)tid;
        // pad[0] to pad[5] each include ctrl[2] ^ tidByte, while pad[6] and pad[7] do not.
        pad[6] = (byte)(address[0] ^ ctrl[2]);
        pad[5] = (byte)(ctrl[2] ^ tidByte ^ address[1]);
        pad[4] = (byte)(tidByte ^ ctrlCode ^ ctrl[2]);
        pad[3] = (byte)((ctrl[2] ^ tidByte) ^ ctrl[1]);
        pad[2] = (byte)(seed ^ (ctrl[2] ^ tidByte));
        pad[1] = (byte)((ctrl[2] ^ tidByte) ^ ctrl[0]);
        pad[0] = (byte)((ctrl[2] ^ tidByte) ^ address[0]);

        byte[] init = new byte[] { -52, 85, -86 };
        // The CRC starts at 0xFFFF, covers the 3 init bytes unchanged, and then covers the 8 pad
        // bytes bit-reversed.
        int crc = 0xFFFF;
        for(int i = 0; i < 3; i++)
        {
            crc ^= (init[i] << 8);
            for(int j = 0; j < 8; j++)
            {
                int bit = crc & 0x8000;
                crc <<= 1;
                if(bit != 0) crc ^= 0x1021;
            }

            crc &= 0xFFFF;
        }

        for(int i = 0; i < 8; i++)
        {
            crc ^= ((reverseBits(pad[i]) << 8) & 0xFFFF);
            for(int j = 0; j < 8; j++)
            {
                int bit = crc & 0x8000;
                crc <<= 1;
                if(bit != 0) crc ^= 0x1021;
            }

            crc &= 0xFFFF;
        }

        // Reversing each byte and swapping the two bytes reverses all 16 bits (0x0001 becomes
        // 0x8000) before the complement.
        crc = (reverseBits((byte)(crc >> 8)) & 0xFF) | ((reverseBits((byte)crc) << 8) & 0xFF00);
        crc ^= 0xFFFF;

        // Layout: 13 zero bytes, 3 fixed bytes at 13, init at 16, pad at 19, then the CRC with its
        // low byte at 27 and high byte at 28.
        byte[] t = new byte[29];
        for(int i = 0; i < 13; i++) t[i] = 0;
        t[13] = 0x71;
        t[14] = 0x0f;
        t[15] = 0x55;
        System.arraycopy(init, 0, t, 16, 3);
        System.arraycopy(pad, 0, t, 19, 8);
        // Only the fixed bytes and init are bit-reversed; pad stays as it is.
        for(int i = 13; i < 19; i++) t[i] = reverseBits(t[i]);
        t[27] = (byte)crc;
        t[28] = (byte)(crc >> 8);

        // Bytes 16 to 28 get an inner whitening pass with key 63 before the whole buffer is
        // whitened with key 37.
        byte[] q = new byte[13];
        System.arraycopy(t, 16, q, 0, 13);
        scramble(q, 13, 63);
        System.arraycopy(q, 0, t, 16, 13);

        scramble(t, 29, 37);

        byte[] r = new byte[26];
        // Drops the zero prefix and keeps the whitened bytes 13 to 28.
        System.arraycopy(t, 13, r, 0, 16);
        for(int i = 0; i < 10; i++) r[16 + i] = (byte) (16 + i);
        return r;
    }

    /**
     * ctrl needs 3 bytes and address 2. Returns 26 bytes: two zero bytes plus the 24-byte frame,
     * all bit-reversed and whitened.
     */
    public static byte[] buildRequest(byte[] address, byte seed, int tid, byte ctrlCode, byte[] ctrl)
    {
        byte[] r = new byte[24];
        r[0] = (byte)0xAA;
        r[1] = (byte)0x98;
        r[2] = 0x43;
        r[3] = (byte)0xAF;
        r[4] = (byte)0x0B;
        for(int i = 0; i < 3; i++) r[5 + i] = 70;
        r[8] = ctrlCode;
        r[9] = address[0];
        // Takes the high nibble from address[1] and the low nibble from seed.
        r[10] = (byte)((address[1] & 0xF0) | (seed & 0xF));
        r[11] = ctrl[0];
        r[12] = ctrl[1];
        if (ctrlCode == 40) r[13] = (byte)(-127);
        else r[13] = 0;
        r[14] = (byte)tid;
        r[15] = ctrl[2];
        // b is in 0 to 65534, and r[16] is the low byte of its complement; b = 0x1234 gives
        // r[16..19] = 0xCB, 0x34, 0x12, 0x34.
        double rand = Math.random() * 65535.0;
        int b = (int) rand;
        r[16] = (byte)(b ^ 65535);
        r[17] = (byte)b;
        r[18] = (byte)(b >> 8);
        r[19] = (byte)b;
        // The first CRC covers r[8] to r[19], is seeded with b's complement and is stored high
        // byte first.
        r[20] = (byte)(crc16(r, 8, 12, b ^ 65535) >> 8);
        r[21] = (byte)crc16(r, 8, 12, b ^ 65535);
        // The second CRC is seeded with the CRC of r[1] to r[5] and covers r[8] to r[21], so it
        // includes the first CRC and must come after it.
        b = crc16(r, 1, 5, 65535);

        r[22] = (byte)(crc16(r, 8, 14, b) >> 8);
        r[23] = (byte)crc16(r, 8, 14, b);

        byte[] b2 = new byte[26];
        b2[0] = (byte)0;
        b2[1] = (byte)0;
        System.arraycopy(r, 0, b2, 2, 24);

        for (int i = 0; i < 26; i++)
        {
            b2[i] = reverseBits(b2[i]);
        }

        // Uses the same 13-byte zero lead-in as buildKeyPacket to advance the whitening register
        // before the payload.
        byte[] b3 = new byte[39];
        for (int i = 0; i < 13; i++)
        {
            b3[i] = 0;
        }

        System.arraycopy(b2, 0, b3, 13, 26);
        scramble(b3, b3.length, 37);
        System.arraycopy(b3, 13, b2, 0, 26);

        return b2;
    }

    /**
     * Returns the value to use for key and advances that key's slot.
     */
    public final byte nextSequence(byte key, byte value)
    {
        Slot s = null;

        for (Slot candidate : slots)
        {
            if (candidate.key == key)
            {
                s = candidate;
                break;
            }
        }

        if (s == null)
        {
            // For an untracked key, 0 becomes 1 and any other value is returned unchanged.
            if (value == 0) return 1;
            return value;
        }

        if (value < 0 || value > s.max)
        {
            // A negative value or one above max yields 1 and leaves the slot untouched.
            return 1;
        }

        // A value of 0 returns the stored value and then advances it, wrapping past max to 1; key
        // 27 at 3 returns 3 and resets to 1.
        if (value == 0)
        {
            byte z = s.current;
            s.current = (byte) (z + 1);
            if (s.current > s.max)
                s.current = 1;
            return z;
        }

        // An explicit value is returned, and the slot moves to value + 1, wrapping past max to 1.
        s.current = value;
        s.current = (byte) (s.current + 1);
        if (s.current > s.max)
            s.current = 1;

        return value;
    }

    public final int nextId()
    {
        // Ids start at 0 for each instance and wrap to negative after Integer.MAX_VALUE.
        return this.counter++;
    }
}
