/*
 * Maps a protocol type plus a command code and sub-command code to a Settings entry by scanning
 * one of three fixed static tables. findEntry picks the table from the protocol constant (TYPE_C,
 * TYPE_B or TYPE_A), and matchEntry walks that table in order, returning the first row whose cmd
 * and subCmd fields both match. The tables are built once when the class is initialised, and
 * nothing here changes them afterwards. An unknown protocol, or a code pair that is not in the
 * chosen table, gives null, so callers must check the result before using the entry.
 */
package com.hf.liblight;

import com.hf.liblight.codec.ParamKind;
import com.hf.liblight.codec.Settings;

/**
 * Holds only static lookup data; it declares no constructor, so the implicit public one exists,
 * but an instance carries no state.
 */
public final class CommandTable {

    /**
     * cmd is an int compared with the unsigned value of each stored byte, so only 0..255 can ever
     * match; a byte cmd of 0x80 or above that is widened to int becomes negative and finds
     * nothing. subCmd is compared as a raw byte. Example: findEntry(TYPE_B, 0x1B, (byte) 2) scans
     * hfTable and returns the first row whose cmd is 0x1B and whose subCmd is 2, or null if no row
     * has that pair.
     */
    public static Settings findEntry(int protocol, int cmd, byte subCmd) {
        // The tables are static fields, so their initialisers have already run by the time this
        // method executes, even though they are declared below it.
        if (protocol == Settings.TYPE_C) {
            return matchEntry(ftdTable, cmd, subCmd);
        } else if (protocol == Settings.TYPE_B) {
            return matchEntry(hfTable, cmd, subCmd);
        } else if (protocol == Settings.TYPE_A) {
            return matchEntry(deli26Table, cmd, subCmd);
        }
        // Null here means the protocol is unknown; a caller cannot tell this apart from a known
        // protocol whose table has no matching pair.
        return null;
    }

    /**
     * Linear scan in array order, so cost grows with table length and the earliest matching row
     * wins. If a duplicate cmd/subCmd pair is ever added, the later row can never be returned. An
     * empty table returns null at once.
     */
    private static Settings matchEntry(Settings[] table, int cmdCode, byte subCode) {
        for (Settings entry : table) {
            // Casting the byte to int sign-extends it, and the 0xFF mask brings back its unsigned
            // value: a stored cmd of (byte) 0x90 is compared as 144, not -112. subCmd needs no
            // mask because both sides are bytes and so carry the same sign.
            if ((((int) entry.cmd) & 0xFF) == cmdCode && entry.subCmd == subCode) {
                return entry;
            }
        }
        // Reached only after every row has been checked without a match.
        return null;
    }

    /**
     * Rows for TYPE_C. Each row repeats the type constant as its first argument instead of taking
     * it from the table it sits in, so a row copied into another table must have that argument
     * changed too. One ParamKind often serves several consecutive rows: FTD_CMD_41_44 is on four,
     * FTD_CMD_61_66 on six and FTD_CMD_71_74 on four. Many rows pass null in that position. The
     * second argument 0x27 appears on six rows that differ only in their third argument (0x01 to
     * 0x06).
     */
    private static Settings[] ftdTable = new Settings[]{
            new Settings(Settings.TYPE_C, (byte) 0x01, (byte) 0x01, (byte) 0x28, ParamKind.FTD_CMD_1),
            new Settings(Settings.TYPE_C, (byte) 0x02, (byte) 0x01, (byte) 0x11, null),
            new Settings(Settings.TYPE_C, (byte) 0x03, (byte) 0x01, (byte) 0x10, null),
            new Settings(Settings.TYPE_C, (byte) 0x0B, (byte) 0x01, (byte) 0x21, ParamKind.FTD_CMD_11),
            new Settings(Settings.TYPE_C, (byte) 0x0C, (byte) 0x01, (byte) 0x21, ParamKind.FTD_CMD_12),
            new Settings(Settings.TYPE_C, (byte) 0x0E, (byte) 0x01, (byte) 0x31, null),
            new Settings(Settings.TYPE_C, (byte) 0x0E, (byte) 0x02, (byte) 0x31, null),
            new Settings(Settings.TYPE_C, (byte) 0x12, (byte) 0x01, (byte) 0x21, ParamKind.FTD_CMD_18_19),
            new Settings(Settings.TYPE_C, (byte) 0x13, (byte) 0x01, (byte) 0x21, ParamKind.FTD_CMD_18_19),
            new Settings(Settings.TYPE_C, (byte) 0x15, (byte) 0x01, (byte) 0x21, ParamKind.CMD_21),
            new Settings(Settings.TYPE_C, (byte) 0x16, (byte) 0x01, (byte) 0x21, ParamKind.CMD_22),
            new Settings(Settings.TYPE_C, (byte) 0x17, (byte) 0x01, (byte) 0x21, ParamKind.CMD_23),
            new Settings(Settings.TYPE_C, (byte) 0x18, (byte) 0x01, (byte) 0x23, null),
            new Settings(Settings.TYPE_C, (byte) 0x19, (byte) 0x01, (byte) 0x12, null),
            new Settings(Settings.TYPE_C, (byte) 0x19, (byte) 0x02, (byte) 0x13, null),
            new Settings(Settings.TYPE_C, (byte) 0x1B, (byte) 0x01, (byte) 0x21, null),
            new Settings(Settings.TYPE_C, (byte) 0x1B, (byte) 0x02, (byte) 0x21, null),
            new Settings(Settings.TYPE_C, (byte) 0x1B, (byte) 0x03, (byte) 0x21, null),
            new Settings(Settings.TYPE_C, (byte) 0x1D, (byte) 0x01, (byte) 0x1E, null),
            new Settings(Settings.TYPE_C, (byte) 0x27, (byte) 0x01, (byte) 0x22, null),
            new Settings(Settings.TYPE_C, (byte) 0x27, (byte) 0x02, (byte) 0x22, null),
            new Settings(Settings.TYPE_C, (byte) 0x27, (byte) 0x03, (byte) 0x22, null),
            new Settings(Settings.TYPE_C, (byte) 0x27, (byte) 0x04, (byte) 0x22, null),
            new Settings(Settings.TYPE_C, (byte) 0x27, (byte) 0x05, (byte) 0x22, null),
            new Settings(Settings.TYPE_C, (byte) 0x27, (byte) 0x06, (byte) 0x22, null),
            new Settings(Settings.TYPE_C, (byte) 0x29, (byte) 0x01, (byte) 0x51, ParamKind.FTD_CMD_41_44),
            new Settings(Settings.TYPE_C, (byte) 0x2A, (byte) 0x01, (byte) 0x51, ParamKind.FTD_CMD_41_44),
            new Settings(Settings.TYPE_C, (byte) 0x2B, (byte) 0x01, (byte) 0x51, ParamKind.FTD_CMD_41_44),
            new Settings(Settings.TYPE_C, (byte) 0x2C, (byte) 0x01, (byte) 0x51, ParamKind.FTD_CMD_41_44),
            new Settings(Settings.TYPE_C, (byte) 0x3D, (byte) 0x01, (byte) 0x32, ParamKind.FTD_CMD_61_66),
            new Settings(Settings.TYPE_C, (byte) 0x3E, (byte) 0x01, (byte) 0x32, ParamKind.FTD_CMD_61_66),
            new Settings(Settings.TYPE_C, (byte) 0x3F, (byte) 0x01, (byte) 0x32, ParamKind.FTD_CMD_61_66),
            new Settings(Settings.TYPE_C, (byte) 0x40, (byte) 0x01, (byte) 0x32, ParamKind.FTD_CMD_61_66),
            new Settings(Settings.TYPE_C, (byte) 0x41, (byte) 0x01, (byte) 0x32, ParamKind.FTD_CMD_61_66),
            new Settings(Settings.TYPE_C, (byte) 0x42, (byte) 0x01, (byte) 0x32, ParamKind.FTD_CMD_61_66),
            new Settings(Settings.TYPE_C, (byte) 0x47, (byte) 0x01, (byte) 0x21, ParamKind.FTD_CMD_71_74),
            new Settings(Settings.TYPE_C, (byte) 0x48, (byte) 0x01, (byte) 0x21, ParamKind.FTD_CMD_71_74),
            new Settings(Settings.TYPE_C, (byte) 0x49, (byte) 0x01, (byte) 0x21, ParamKind.FTD_CMD_71_74),
            new Settings(Settings.TYPE_C, (byte) 0x4A, (byte) 0x01, (byte) 0x21, ParamKind.FTD_CMD_71_74)
    };
    /**
     * Rows for TYPE_B, the table that msgPacker looks up first for every frame type it builds. The
     * ParamKind values mix HF-specific kinds with shared ones: CMD_21, CMD_22 and CMD_23 are also
     * used by both other tables, and CMD_13_26, CMD_24 and CMD_41_44 are also used by deli26Table.
     * The same second argument often repeats with third arguments 0x01, 0x02 and sometimes 0x03,
     * for example 0x19, 0x1A, 0x1B, 0x1E and 0x30. Several rows carry null instead of a ParamKind.
     * Rows are listed in ascending order of their second argument, but lookup does not depend on
     * that order unless duplicates are added.
     */
    private static Settings[] hfTable = new Settings[]{
            new Settings(Settings.TYPE_B, (byte) 0x01, (byte) 0x01, (byte) 0xB4, null),
            new Settings(Settings.TYPE_B, (byte) 0x02, (byte) 0x01, (byte) 0xB2, null),
            new Settings(Settings.TYPE_B, (byte) 0x03, (byte) 0x01, (byte) 0xB3, null),
            new Settings(Settings.TYPE_B, (byte) 0x0B, (byte) 0x01, (byte) 0xB7, ParamKind.HF_CMD_11_12_15),
            new Settings(Settings.TYPE_B, (byte) 0x0C, (byte) 0x01, (byte) 0xB5, ParamKind.HF_CMD_11_12_15),
            new Settings(Settings.TYPE_B, (byte) 0x0D, (byte) 0x01, (byte) 0xCA, ParamKind.CMD_13_26),
            new Settings(Settings.TYPE_B, (byte) 0x0E, (byte) 0x01, (byte) 0xC7, null),
            new Settings(Settings.TYPE_B, (byte) 0x0E, (byte) 0x02, (byte) 0xC6, null),
            new Settings(Settings.TYPE_B, (byte) 0x0F, (byte) 0x01, (byte) 0xC8, ParamKind.HF_CMD_11_12_15),
            new Settings(Settings.TYPE_B, (byte) 0x11, (byte) 0x01, (byte) 0xD2, null),
            new Settings(Settings.TYPE_B, (byte) 0x11, (byte) 0x02, (byte) 0xD1, null),
            new Settings(Settings.TYPE_B, (byte) 0x12, (byte) 0x01, (byte) 0xB5, ParamKind.HF_CMD_18_19),
            new Settings(Settings.TYPE_B, (byte) 0x13, (byte) 0x01, (byte) 0xB5, ParamKind.HF_CMD_18_19),
            new Settings(Settings.TYPE_B, (byte) 0x15, (byte) 0x01, (byte) 0xA3, ParamKind.CMD_21),
            new Settings(Settings.TYPE_B, (byte) 0x16, (byte) 0x01, (byte) 0xA2, ParamKind.CMD_22),
            new Settings(Settings.TYPE_B, (byte) 0x17, (byte) 0x01, (byte) 0xA4, ParamKind.CMD_23),
            new Settings(Settings.TYPE_B, (byte) 0x18, (byte) 0x01, (byte) 0xA1, ParamKind.CMD_24),
            new Settings(Settings.TYPE_B, (byte) 0x19, (byte) 0x01, (byte) 0xA6, ParamKind.HF_CMD_25_27_30_48),
            new Settings(Settings.TYPE_B, (byte) 0x19, (byte) 0x02, (byte) 0xA6, ParamKind.HF_CMD_25_27_30_48),
            new Settings(Settings.TYPE_B, (byte) 0x1A, (byte) 0x01, (byte) 0xA5, ParamKind.CMD_13_26),
            new Settings(Settings.TYPE_B, (byte) 0x1A, (byte) 0x02, (byte) 0xA9, ParamKind.CMD_13_26),
            new Settings(Settings.TYPE_B, (byte) 0x1B, (byte) 0x01, (byte) 0xA7, ParamKind.HF_CMD_25_27_30_48),
            new Settings(Settings.TYPE_B, (byte) 0x1B, (byte) 0x02, (byte) 0xA7, ParamKind.HF_CMD_25_27_30_48),
            new Settings(Settings.TYPE_B, (byte) 0x1B, (byte) 0x03, (byte) 0xA7, ParamKind.HF_CMD_25_27_30_48),
            new Settings(Settings.TYPE_B, (byte) 0x1C, (byte) 0x01, (byte) 0xBC, null),
            new Settings(Settings.TYPE_B, (byte) 0x1D, (byte) 0x01, (byte) 0xBE, null),
            new Settings(Settings.TYPE_B, (byte) 0x1E, (byte) 0x01, (byte) 0xCB, ParamKind.HF_CMD_25_27_30_48),
            new Settings(Settings.TYPE_B, (byte) 0x1E, (byte) 0x02, (byte) 0xCB, ParamKind.HF_CMD_25_27_30_48),
            new Settings(Settings.TYPE_B, (byte) 0x1E, (byte) 0x03, (byte) 0xCB, ParamKind.HF_CMD_25_27_30_48),
            new Settings(Settings.TYPE_B, (byte) 0x1F, (byte) 0x01, (byte) 0xCA, ParamKind.HF_CMD_31_36),
            new Settings(Settings.TYPE_B, (byte) 0x20, (byte) 0x01, (byte) 0xCA, ParamKind.HF_CMD_31_36),
            new Settings(Settings.TYPE_B, (byte) 0x21, (byte) 0x01, (byte) 0xCA, ParamKind.HF_CMD_31_36),
            new Settings(Settings.TYPE_B, (byte) 0x22, (byte) 0x01, (byte) 0xCA, ParamKind.HF_CMD_31_36),
            new Settings(Settings.TYPE_B, (byte) 0x23, (byte) 0x01, (byte) 0xCA, ParamKind.HF_CMD_31_36),
            new Settings(Settings.TYPE_B, (byte) 0x24, (byte) 0x01, (byte) 0xCA, ParamKind.HF_CMD_31_36),
            new Settings(Settings.TYPE_B, (byte) 0x29, (byte) 0x01, (byte) 0xD4, ParamKind.CMD_41_44),
            new Settings(Settings.TYPE_B, (byte) 0x2A, (byte) 0x01, (byte) 0xD4, ParamKind.CMD_41_44),
            new Settings(Settings.TYPE_B, (byte) 0x2B, (byte) 0x01, (byte) 0xD4, ParamKind.CMD_41_44),
            new Settings(Settings.TYPE_B, (byte) 0x2C, (byte) 0x01, (byte) 0xD4, ParamKind.CMD_41_44),
            new Settings(Settings.TYPE_B, (byte) 0x2D, (byte) 0x01, (byte) 0xDA, null),
            new Settings(Settings.TYPE_B, (byte) 0x2E, (byte) 0x01, (byte) 0xD9, null),
            new Settings(Settings.TYPE_B, (byte) 0x2F, (byte) 0x01, (byte) 0xDB, null),
            new Settings(Settings.TYPE_B, (byte) 0x30, (byte) 0x01, (byte) 0xDE, ParamKind.HF_CMD_25_27_30_48),
            new Settings(Settings.TYPE_B, (byte) 0x30, (byte) 0x02, (byte) 0xDE, ParamKind.HF_CMD_25_27_30_48),
            new Settings(Settings.TYPE_B, (byte) 0x31, (byte) 0x01, (byte) 0xD4, ParamKind.CMD_41_44),
            new Settings(Settings.TYPE_B, (byte) 0x33, (byte) 0x01, (byte) 0xD8, null),
            new Settings(Settings.TYPE_B, (byte) 0x34, (byte) 0x01, (byte) 0xD2, null),
            new Settings(Settings.TYPE_B, (byte) 0x35, (byte) 0x01, (byte) 0xD1, null),
            new Settings(Settings.TYPE_B, (byte) 0x36, (byte) 0x01, (byte) 0xD0, null),
            new Settings(Settings.TYPE_B, (byte) 0x37, (byte) 0x01, (byte) 0xDC, null),
            new Settings(Settings.TYPE_B, (byte) 0x38, (byte) 0x01, (byte) 0xDD, null),
            new Settings(Settings.TYPE_B, (byte) 0x3C, (byte) 0x01, (byte) 0xD1, null),
            new Settings(Settings.TYPE_B, (byte) 0x3D, (byte) 0x01, (byte) 0xD3, ParamKind.HF_CMD_61_66),
            new Settings(Settings.TYPE_B, (byte) 0x3E, (byte) 0x01, (byte) 0xD3, ParamKind.HF_CMD_61_66),
            new Settings(Settings.TYPE_B, (byte) 0x3F, (byte) 0x01, (byte) 0xD3, ParamKind.HF_CMD_61_66),
            new Settings(Settings.TYPE_B, (byte) 0x40, (byte) 0x01, (byte) 0xD3, ParamKind.HF_CMD_61_66),
            new Settings(Settings.TYPE_B, (byte) 0x41, (byte) 0x01, (byte) 0xD3, ParamKind.HF_CMD_61_66),
            new Settings(Settings.TYPE_B, (byte) 0x42, (byte) 0x01, (byte) 0xD3, ParamKind.HF_CMD_61_66),
            new Settings(Settings.TYPE_B, (byte) 0x5C, (byte) 0x01, (byte) 0xB0, null)
    };
    /**
     * Rows for TYPE_A; msgPacker looks up TYPE_A only in its five-argument overload. This table
     * reuses the generic kinds CMD_21, CMD_22 and CMD_23 across unrelated second-argument values:
     * CMD_22 on 0x16, 0x1B with 0x01, and 0x1F; CMD_21 on 0x15, 0x1B with 0x02, and 0x20; CMD_23
     * on 0x17, 0x1B with 0x03, and 0x22. It also holds kinds that appear in neither other table:
     * CMD_33, CMD_35 and CMD_36. One second argument is written as lowercase 0x1a, which Java
     * reads the same as 0x1A.
     */
    private static Settings[] deli26Table = new Settings[]{
            new Settings(Settings.TYPE_A, (byte) 0x01, (byte) 0x01, (byte) 0xA2, null),
            new Settings(Settings.TYPE_A, (byte) 0x02, (byte) 0x01, (byte) 0xA6, null),
            new Settings(Settings.TYPE_A, (byte) 0x03, (byte) 0x01, (byte) 0xA5, null),
            new Settings(Settings.TYPE_A, (byte) 0x0B, (byte) 0x01, (byte) 0xAE, ParamKind.DELI26_CMD_11_12),
            new Settings(Settings.TYPE_A, (byte) 0x0C, (byte) 0x01, (byte) 0xAD, ParamKind.DELI26_CMD_11_12),
            new Settings(Settings.TYPE_A, (byte) 0x0D, (byte) 0x01, (byte) 0xCA, ParamKind.CMD_13_26),
            new Settings(Settings.TYPE_A, (byte) 0x0E, (byte) 0x01, (byte) 0xC7, null),
            new Settings(Settings.TYPE_A, (byte) 0x0E, (byte) 0x02, (byte) 0xC6, null),
            new Settings(Settings.TYPE_A, (byte) 0x0F, (byte) 0x01, (byte) 0xC8, ParamKind.DELI26_CMD_15_16),
            new Settings(Settings.TYPE_A, (byte) 0x10, (byte) 0x01, (byte) 0xD3, ParamKind.DELI26_CMD_15_16),
            new Settings(Settings.TYPE_A, (byte) 0x11, (byte) 0x01, (byte) 0xD2, null),
            new Settings(Settings.TYPE_A, (byte) 0x11, (byte) 0x02, (byte) 0xD1, null),
            new Settings(Settings.TYPE_A, (byte) 0x12, (byte) 0x01, (byte) 0xAD, ParamKind.DELI26_CMD_18_19),
            new Settings(Settings.TYPE_A, (byte) 0x13, (byte) 0x01, (byte) 0xAD, ParamKind.DELI26_CMD_18_19),
            new Settings(Settings.TYPE_A, (byte) 0x15, (byte) 0x01, (byte) 0xA8, ParamKind.CMD_21),
            new Settings(Settings.TYPE_A, (byte) 0x16, (byte) 0x01, (byte) 0xA8, ParamKind.CMD_22),
            new Settings(Settings.TYPE_A, (byte) 0x17, (byte) 0x01, (byte) 0xA8, ParamKind.CMD_23),
            new Settings(Settings.TYPE_A, (byte) 0x18, (byte) 0x01, (byte) 0xA7, ParamKind.CMD_24),
            new Settings(Settings.TYPE_A, (byte) 0x19, (byte) 0x01, (byte) 0xB0, null),
            new Settings(Settings.TYPE_A, (byte) 0x19, (byte) 0x02, (byte) 0xAF, null),
            new Settings(Settings.TYPE_A, (byte) 0x1a, (byte) 0x01, (byte) 0xB2, ParamKind.CMD_13_26),
            new Settings(Settings.TYPE_A, (byte) 0x1B, (byte) 0x01, (byte) 0xA8, ParamKind.CMD_22),
            new Settings(Settings.TYPE_A, (byte) 0x1B, (byte) 0x02, (byte) 0xA8, ParamKind.CMD_21),
            new Settings(Settings.TYPE_A, (byte) 0x1B, (byte) 0x03, (byte) 0xA8, ParamKind.CMD_23),
            new Settings(Settings.TYPE_A, (byte) 0x1C, (byte) 0x01, (byte) 0xBC, null),
            new Settings(Settings.TYPE_A, (byte) 0x1D, (byte) 0x01, (byte) 0xBE, null),
            new Settings(Settings.TYPE_A, (byte) 0x1F, (byte) 0x01, (byte) 0xCA, ParamKind.CMD_22),
            new Settings(Settings.TYPE_A, (byte) 0x20, (byte) 0x01, (byte) 0xCA, ParamKind.CMD_21),
            new Settings(Settings.TYPE_A, (byte) 0x21, (byte) 0x01, (byte) 0xCA, ParamKind.CMD_33),
            new Settings(Settings.TYPE_A, (byte) 0x22, (byte) 0x01, (byte) 0xCA, ParamKind.CMD_23),
            new Settings(Settings.TYPE_A, (byte) 0x23, (byte) 0x01, (byte) 0xCA, ParamKind.CMD_35),
            new Settings(Settings.TYPE_A, (byte) 0x24, (byte) 0x01, (byte) 0xCA, ParamKind.CMD_36),
            new Settings(Settings.TYPE_A, (byte) 0x29, (byte) 0x01, (byte) 0xD9, ParamKind.CMD_41_44),
            new Settings(Settings.TYPE_A, (byte) 0x2A, (byte) 0x01, (byte) 0xD9, ParamKind.CMD_41_44),
            new Settings(Settings.TYPE_A, (byte) 0x2B, (byte) 0x01, (byte) 0xD9, ParamKind.CMD_41_44),
            new Settings(Settings.TYPE_A, (byte) 0x2C, (byte) 0x01, (byte) 0xD9, ParamKind.CMD_41_44),
            new Settings(Settings.TYPE_A, (byte) 0x2D, (byte) 0x01, (byte) 0xDA, null),
            new Settings(Settings.TYPE_A, (byte) 0x2E, (byte) 0x01, (byte) 0xDB, null),
            new Settings(Settings.TYPE_A, (byte) 0x33, (byte) 0x01, (byte) 0xD7, null),
            new Settings(Settings.TYPE_A, (byte) 0x34, (byte) 0x01, (byte) 0xD6, null),
            new Settings(Settings.TYPE_A, (byte) 0x35, (byte) 0x01, (byte) 0xD5, null),
            new Settings(Settings.TYPE_A, (byte) 0x36, (byte) 0x01, (byte) 0xD4, null),
            new Settings(Settings.TYPE_A, (byte) 0x5B, (byte) 0x01, (byte) 0xB3, null),
            new Settings(Settings.TYPE_A, (byte) 0x5C, (byte) 0x01, (byte) 0xA3, null)
    };
}
