/*
 * Checks the codec pieces without Android: each command table entry's encoder, table lookups,
 * sequence and id counters, the CRC, per-group pages in MsgManager, frame layouts, and
 * BlockCipher. Frames are checked by undoing the whitening and bit reversal with plain, then
 * reading fields at their offsets.
 */
package com.hf.liblight;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.hf.liblight.codec.Settings;
import com.hf.liblight.frame.DeliFrameEncoder;
import com.hf.liblight.frame.HfFrameEncoder;
import com.hf.liblight.frame.NcFrameEncoder;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

public class ProtocolTest {
    private static final byte[] ADDRESS = {0x11, 0x22, 0x33, 0x44, 0x55};

    /**
     * Params fill the three control bytes from the front and the rest stay zero. More than three
     * throws, and a missing table entry fails with NullPointerException.
     */
    private static byte[] encode(int protocol, int cmd, int sub, int... params) {
        byte[] p = new byte[3];
        for (int i = 0; i < params.length; i++) {
            p[i] = (byte) params[i];
        }
        return CommandTable.findEntry(protocol, cmd, (byte) sub).encoder.encode(ADDRESS, (byte) cmd, (byte) sub, p);
    }

    private static byte[] bytes(int... values) {
        byte[] b = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            b[i] = (byte) values[i];
        }
        return b;
    }

    /** Undoes the whitening (scramble is its own inverse) and, where the frame has it, the bit reversal. */
    private static byte[] plain(byte[] frame, int key, boolean reversed) {
        byte[] r = frame.clone();
        FrameCodec.scramble(r, r.length, key);
        for (int i = 0; reversed && i < r.length; i++) {
            r[i] = FrameCodec.reverseBits(r[i]);
        }
        return r;
    }

    /**
     * Reads the CRC high byte first, as the encoders write it.
     */
    private static int crcAt(byte[] r, int at) {
        return ((r[at] & 0xFF) << 8) | (r[at + 1] & 0xFF);
    }

    @Test
    public void encodersFollowTheCommandNumber() {
        for (int cmd = 0x1F; cmd <= 0x24; cmd++) {
            assertArrayEquals(encode(Settings.TYPE_B, cmd, 1), encode(Settings.TYPE_A, cmd, 1));
        }
        assertArrayEquals(bytes(0xFA, 0, 0), encode(Settings.TYPE_B, 0x1F, 1));
        assertArrayEquals(bytes(0, 0, 0x24), encode(Settings.TYPE_C, 0x47, 1));
        assertArrayEquals(bytes(0, 0, 0x28), encode(Settings.TYPE_C, 0x4A, 1));
        assertArrayEquals(bytes(8, 0, 0), encode(Settings.TYPE_B, 0x2C, 1));
        assertArrayEquals(bytes(0, 0, 0), encode(Settings.TYPE_B, 0x31, 1));
        assertArrayEquals(bytes(2, 0, 0), encode(Settings.TYPE_C, 0x2A, 1));
        assertArrayEquals(bytes(3, 6, 0), encode(Settings.TYPE_B, 0x3F, 1));
        assertArrayEquals(bytes(3, 0, 0), encode(Settings.TYPE_C, 0x3F, 1));
        assertArrayEquals(bytes(0x7F, 0, 0), encode(Settings.TYPE_B, 0x12, 1));
        assertArrayEquals(bytes(0xFA, 0xFA, 0), encode(Settings.TYPE_C, 0x13, 1));
        assertArrayEquals(bytes(9, 3, 0xE8), encode(Settings.TYPE_A, 0x13, 1, 9));
        assertArrayEquals(bytes(3, 0, 0), encode(Settings.TYPE_B, 0x1B, 3));
    }

    @Test
    public void encodersFollowTheParameters() {
        assertArrayEquals(bytes(0xFF, 0, 0), encode(Settings.TYPE_B, 0x0C, 1, 0, 3, 0xE8));
        assertArrayEquals(bytes(128, 0, 0), encode(Settings.TYPE_B, 0x0B, 1, 0, 1, 0xF4));
        assertArrayEquals(bytes(128, 127, 0x40), encode(Settings.TYPE_C, 0x0B, 1, 0, 1, 0xF4));
        assertArrayEquals(bytes(128, 128, 0), encode(Settings.TYPE_C, 0x0C, 1, 0, 1, 0xF4));
        assertArrayEquals(bytes(5, 1, 0xF4), encode(Settings.TYPE_A, 0x0C, 1, 5, 1, 0xF4));
        assertArrayEquals(bytes(90, 0, 0), encode(Settings.TYPE_B, 0x18, 1, 1, 30));
        assertArrayEquals(bytes(255, 0, 0), encode(Settings.TYPE_A, 0x18, 1, 5, 0));
        assertArrayEquals(bytes(1, 2, 3), encode(Settings.TYPE_B, 0x0D, 1, 1, 2, 3));
        assertArrayEquals(bytes(0x11, 0x20, 0), encode(Settings.TYPE_C, 0x01, 1));
        assertArrayEquals(bytes(0, 0, 0), encode(Settings.TYPE_B, 0x02, 1, 1, 2, 3));
    }

    @Test
    public void unknownEntriesAreNotFound() {
        // Null comes back for an unknown command, for an unknown sub-command of a known command,
        // and for an unknown protocol number.
        assertNull(CommandTable.findEntry(Settings.TYPE_B, 0x63, (byte) 1));
        assertNull(CommandTable.findEntry(Settings.TYPE_B, 0x19, (byte) 3));
        assertNull(CommandTable.findEntry(9, 0x01, (byte) 1));
    }

    @Test
    public void sequencesCycleThroughTheSubCommands() {
        // On a fresh page, command 27 with sub-command 0 wraps after 3. Command 39 given 2 returns
        // 2, and the next zero yields 3. Ids start at 0.
        FrameCodec page = new FrameCodec(1);
        byte[] seen = new byte[5];
        for (int i = 0; i < seen.length; i++) {
            seen[i] = page.nextSequence((byte) 27, (byte) 0);
        }
        assertArrayEquals(bytes(1, 2, 3, 1, 2), seen);
        assertEquals(2, page.nextSequence((byte) 39, (byte) 2));
        assertEquals(3, page.nextSequence((byte) 39, (byte) 0));
        assertEquals(1, page.nextSequence((byte) 14, (byte) 3));
        assertEquals(1, page.nextSequence((byte) 12, (byte) 0));
        assertEquals(4, page.nextSequence((byte) 12, (byte) 4));
        assertEquals(0, page.nextId());
        assertEquals(1, page.nextId());
    }

    @Test
    public void crc16IsCcittFalse() {
        // 0x29B1 is the standard CRC-16/CCITT-FALSE check value for the ASCII digits 1 to 9 with
        // start value 0xFFFF.
        byte[] data = "123456789".getBytes(StandardCharsets.US_ASCII);
        assertEquals(0x29B1, FrameCodec.crc16(data, 0, data.length, 0xFFFF));
    }

    @Test
    public void pagesAreKeptPerGroupAndGroupsOutOfRangeShareOne() {
        MsgManager manager = MsgManager.getInstance();
        FrameCodec page = manager.addPage(7);
        // addPage returns the existing page until delPage drops it.
        assertSame(page, manager.addPage(7));
        manager.delPage(7);
        assertNotSame(page, manager.addPage(7));

        // After the 0xFF page is dropped, group 0 is written as 0xFF with id 0, and group 16 then
        // gets id 1, so both draw ids from that page.
        manager.delPage(0xFF);
        byte[] zero = (byte[]) manager.msgPacker(4, ADDRESS.clone(), 0, (byte) 2, (byte) 1, new byte[3]).get(0);
        byte[] sixteen = (byte[]) manager.msgPacker(4, ADDRESS.clone(), 16, (byte) 2, (byte) 1, new byte[3]).get(0);
        assertEquals((byte) 0xFF, plain(zero, 37, true)[6]);
        assertEquals(0, plain(zero, 37, true)[12]);
        assertEquals(1, plain(sixteen, 37, true)[12]);
    }

    @Test
    public void framesCarryEachFieldUnderTheirCrc() {
        byte[] ctrl = {1, 2, 3};
        // Id 0x0102 lands big-endian as 1, 2 in HF, as its low byte 2 alone in Deli, and low byte
        // first as 2, 1 in NC2.
        byte[] hf = plain(HfFrameEncoder.encode(ADDRESS, (byte) 5, 0x0102, (byte) 0xB5, ctrl), 43, true);
        assertArrayEquals(bytes(0x8E, 0x5A, 0x11, 0x22, 0x33, 0x44, 0x55, 5, 1, 2, 0xB5, 1, 2, 3), Arrays.copyOf(hf, 14));
        // HF's CRC covers bytes 2 to 13, skipping the sync; Deli and NC2 cover everything before
        // the CRC.
        assertEquals(FrameCodec.crc16(hf, 2, 12, 0xFFFF), crcAt(hf, 14));

        byte[] deli = plain(DeliFrameEncoder.encode(ADDRESS, (byte) 5, 0x0102, (byte) 0xB5, ctrl), 27, false);
        assertArrayEquals(bytes(0x5D, 2, 0xB5, 1, 2, 3, 0x11, 0x22, 0x33, 0x44, 0x55, 5), Arrays.copyOf(deli, 12));
        assertEquals(FrameCodec.crc16(deli, 0, 12, 0xFFFF), crcAt(deli, 12));

        byte[] nc = plain(NcFrameEncoder.encode(ADDRESS, (byte) 5, 0x0102, (byte) 0xB5, ctrl), 37, true);
        assertArrayEquals(bytes(0xC5, 0x2A, 0xB5, 1, 2, 3, 5, 0x11, 0x22, 0x33, 0x44, 0x55, 2, 1), Arrays.copyOf(nc, 14));
        assertEquals(FrameCodec.crc16(nc, 0, 14, 0xFFFF), crcAt(nc, 14));
    }

    @Test
    public void packersNormaliseTheAddressAndPairWithIt() {
        MsgManager manager = MsgManager.getInstance();
        manager.delPage(3);
        List<?> frames = manager.msgPacker(1, bytes(0x11, 0x2F, 0x33, 0x44, 0x55), 3, (byte) 1, (byte) 1, new byte[3]);
        assertEquals(2, frames.size());
        byte[] hf = plain((byte[]) frames.get(0), 43, true);
        // Bytes 2 to 13 trace as follows: the address 11 2F 33 44 55 becomes 11 20 00 00 AA, then
        // group 3, id 0 0, control code B4, and parameters AA 66 55 although zeros were passed.
        assertArrayEquals(bytes(0x11, 0x20, 0, 0, 0xAA, 3, 0, 0, 0xB4, 0xAA, 0x66, 0x55), Arrays.copyOfRange(hf, 2, 14));

        // HF, Deli16 key packet, FTD request, Deli26: each table that knows command 0x16
        List<?> each = manager.msgPacker(bytes(0x11, 0x22, 0x33, 0x44, 0x55), 3, (byte) 0x16, (byte) 1, new byte[3]);
        assertEquals(4, each.size());
        // Page 3 already gave id 0 to the protocol 1 call above, so this HF frame carries id low
        // byte 1.
        assertEquals(1, plain((byte[]) each.get(0), 43, true)[9]);
        assertEquals(26, ((byte[]) each.get(1)).length);
        assertEquals(26, ((byte[]) each.get(2)).length);
        // Byte 2 of the unscrambled Deli frame is its control code, here 0xA8.
        assertEquals((byte) 0xA8, plain((byte[]) each.get(3), 27, false)[2]);
    }

    /**
     * Runs 32 rounds of TEA encryption, with delta 0x9E3779B9, over encrypt's output, using the
     * key string's 16 ASCII bytes as four little-endian words. Getting the input back shows that
     * encrypt performs the matching TEA decryption.
     */
    @Test
    public void encryptInvertsTeaUnderTheKey() {
        byte[] data = bytes(1, 2, 3, 4, 5, 6, 7, 8);
        byte[] decrypted = BlockCipher.encrypt(data);
        long y = word(decrypted, 0);
        long z = word(decrypted, 4);
        byte[] key = "PLACEHOLDER_KEY!".getBytes(StandardCharsets.US_ASCII);
        long sum = 0;
        for (int i = 0; i < 32; i++) {
            // Only the final sums are masked: in additions and XORs the low 32 bits never depend
            // on higher ones, so the longer shifted terms leave the result unchanged.
            sum = (sum + 0x9E3779B9L) & 0xFFFFFFFFL;
            y = (y + (((z << 4) + word(key, 0)) ^ (z + sum) ^ ((z >>> 5) + word(key, 4)))) & 0xFFFFFFFFL;
            z = (z + (((y << 4) + word(key, 8)) ^ (y + sum) ^ ((y >>> 5) + word(key, 12)))) & 0xFFFFFFFFL;
        }
        assertEquals(word(data, 0), y);
        assertEquals(word(data, 4), z);
    }

    /**
     * Reads a little-endian unsigned 32-bit word at the given offset, kept in a long.
     */
    private static long word(byte[] b, int at) {
        return (b[at] & 0xFFL) | (b[at + 1] & 0xFFL) << 8 | (b[at + 2] & 0xFFL) << 16 | (b[at + 3] & 0xFFL) << 24;
    }
}
