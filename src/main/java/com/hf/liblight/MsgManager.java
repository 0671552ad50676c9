/*
 * Turns one command request into a list of encoded frames for one or more light protocols.
 * msgPacker first resets the caller's header buffer, then maps the seed to a FrameCodec page held
 * in this singleton's list. It draws a sub-command id and a transaction id from that page, looks
 * the command up in CommandTable, and hands the encoded control bytes to the frame encoders chosen
 * by type. The page's counters advance once per call, so every frame built in that call shares one
 * tid. Unknown types or unmatched commands leave frames out, so the returned list may be empty.
 */
package com.hf.liblight;

import com.hf.liblight.frame.DeliFrameEncoder;
import com.hf.liblight.frame.HfFrameEncoder;
import com.hf.liblight.frame.NcFrameEncoder;
import com.hf.liblight.codec.Settings;

import java.util.ArrayList;
import java.util.List;

public class MsgManager {

    /**
     * Raw list of FrameCodec pages; addPage adds at most one page per seed, and findPage casts
     * each element back to FrameCodec.
     */
    private List pages;
    private static MsgManager instance = new MsgManager();

    private MsgManager() {
        pages = new ArrayList();
    }



    /**
     * Linear scan that returns the first page with a matching seed, or null when the list is empty
     * or has no such page.
     */
    private FrameCodec findPage(int seed) {
        FrameCodec page = null;
        for (Object entry : pages) {
            page = (FrameCodec) entry;
            if (page.seed == seed) {
                return page;
            }
        }
        return null;
    }

    public static MsgManager getInstance(){
        return instance;
    }

    /**
     * Calling this again with the same seed returns the existing page, so its counters are kept.
     */
    public FrameCodec addPage(int seed) {
        FrameCodec page = findPage(seed);
        if (page == null) {
            page = new FrameCodec(seed);
            pages.add(page);
        }
        return page;
    }

    /**
     * Removing a page discards its counters; a later call with the same seed gets a newly
     * constructed FrameCodec.
     */
    public void delPage(int seed) {
        FrameCodec page = findPage(seed);
        if (page != null) {
            pages.remove(page);
        }
    }

    /**
     * Changes buf, which must hold at least five bytes, and advances the seed's page. type chooses
     * the output: 1 gives Hf and Deli frames, 2 an Hf frame plus a key packet, 3 an Hf frame plus
     * a TYPE_C request, 4 an Nc frame; any other type gives an empty list.
     */
    public List msgPacker(int type, byte[] buf, int seed, byte cmd, byte sub, byte[] content) {
        // Keeps only the high nibble of buf[1] and resets bytes 2 to 4, so every call starts from
        // the same header; buf[4] becomes 0xAA, and that value is copied into 0xB4 control bytes
        // below.
        buf[1] = (byte) (buf[1] & 0xF0);
        buf[2] = 0;
        buf[3] = 0;
        buf[4] = (byte)0xAA;
        
        // Seeds outside 1..15 share one 0xFF page: seed 0 and seed 20 both become 0xFF and draw
        // from the same counters.
        if (seed <= 0 || seed > 15) {
            seed = 0xFF;
        }
        FrameCodec page = findPage(seed);
        if (page == null) {
            page = addPage(seed);
        }
        // The page derives the id from cmd and sub; CommandTable matches this id, not sub, as the
        // subCmd.
        byte id = page.nextSequence(cmd, sub);
        int tid = page.nextId();
        List msgs = new ArrayList();
        if (type == 1) {
        	Settings setting = CommandTable.findEntry(Settings.TYPE_B, cmd, id);
            if (setting != null) {
            	byte ctrl[] = setting.encoder.encode(buf, cmd, id, content);
                // For ctrlCode 0xB4 the first three control bytes are overwritten after encoding,
                // which replaces what the encoder wrote there; ctrl must therefore hold at least
                // three bytes.
                if (setting.ctrlCode == (byte) 0xB4){
                    ctrl[0] = buf[4];
                    ctrl[1] = 0x66;
                    ctrl[2] = 0x55;
                }
                msgs.add(HfFrameEncoder.encode(buf, (byte) seed, tid, setting.ctrlCode, ctrl));
                // Both frames reuse the TYPE_B ctrlCode and the same ctrl bytes; type 1 does no
                // TYPE_A lookup.
                msgs.add(DeliFrameEncoder.encode(buf, (byte) seed, tid, setting.ctrlCode, ctrl));
            }
        } else if (type == 2) {
        	Settings setting = CommandTable.findEntry(Settings.TYPE_B, cmd, id);
            if (setting != null) {
            	byte ctrl[] = setting.encoder.encode(buf, cmd, id, content);
                if (setting.ctrlCode == (byte) 0xB4)  {
                    ctrl[0] = buf[4];
                    ctrl[1] = 0x66;
                    ctrl[2] = 0x55;
                }
                msgs.add(HfFrameEncoder.encode(buf, (byte) seed, tid, setting.ctrlCode, ctrl));
                // The zeroing comes after the Hf encode call, so only the key packet is built with
                // zeros where 0xAA, 0x66 and 0x55 were.
                if (setting.ctrlCode == (byte) 0xB4) {
                    ctrl[0] = 0x00;
                    ctrl[1] = 0x00;
                    ctrl[2] = 0x00;
                }
                msgs.add(FrameCodec.buildKeyPacket(buf, (byte) seed, tid, setting.ctrlCode, ctrl));
            }
        } else if (type == 3) {
        	Settings setting = CommandTable.findEntry(Settings.TYPE_B, cmd, id);
            if (setting != null) {
            	byte ctrl[] = setting.encoder.encode(buf, cmd, id, content);
                if (setting.ctrlCode == (byte) 0xB4)  {
                    ctrl[0] = buf[4];
                    ctrl[1] = 0x66;
                    ctrl[2] = 0x55;
                }
                msgs.add(HfFrameEncoder.encode(buf, (byte) seed, tid, setting.ctrlCode, ctrl));
            }
            // The TYPE_C lookup is independent of the TYPE_B one, so a request is still built when
            // only ftdTable has the command.
            setting = CommandTable.findEntry(Settings.TYPE_C, cmd, id);
            if (setting != null) {
            	byte ctrl[] = setting.encoder.encode(buf, cmd, id, content);
                // For cmd 0x1B the id sets the first two bytes: id 1 gives FF 00, id 2 gives 00
                // FF, and any other id gives FF FF; byte 2 is always 0x40.
                if (cmd == 0x1B)  {
                    if (id == 0x01) {
                        ctrl[0] = (byte) 0xFF;
                        ctrl[1] = 0x00;
                    } else if (id == 0x02) {
                        ctrl[0] = 0x00;
                        ctrl[1] = (byte) 0xFF;
                    } else {
                        ctrl[0] = (byte) 0xFF;
                        ctrl[1] = (byte) 0xFF;
                    }
                    ctrl[2] = 0x40;
                }
                // The request frame is given seed 0 wherever the other frames would carry 0xFF.
                if(seed==0xFF)seed=0x00;
                msgs.add(FrameCodec.buildRequest(buf, (byte) seed, tid, setting.ctrlCode, ctrl));
            }
        } else if (type == 4) {
        	Settings setting = CommandTable.findEntry(Settings.TYPE_B, cmd, id);
            if (setting != null) {
            	byte ctrl[] = setting.encoder.encode(buf, cmd, id, content);
                if (setting.ctrlCode == (byte) 0xB4)  {
                    ctrl[0] = buf[4];
                    ctrl[1] = 0x66;
                    ctrl[2] = 0x55;
                }
                msgs.add(NcFrameEncoder.encode(buf, (byte) seed, tid, setting.ctrlCode, ctrl));
            }
        }
        return msgs;
    }

    /**
     * Builds every protocol in one call: an Hf frame and key packet from TYPE_B, a request from
     * TYPE_C and a Deli frame from TYPE_A, each only when its table matches, so up to four frames
     * share one tid.
     */
    public List msgPacker( byte[] buf, int seed, byte cmd, byte sub, byte[] content) {
        buf[1] = (byte) (buf[1] & 0xF0);
        buf[2] = 0;
        buf[3] = 0;
        buf[4] = (byte)0xAA;
        if (seed <= 0 || seed > 15) {
            seed = 0xFF;
        }
        FrameCodec page = findPage(seed);
        if (page == null) {
            page = addPage(seed);
        }
        byte id = page.nextSequence(cmd, sub);
        int tid = page.nextId();
        List msgs = new ArrayList();

        Settings setting = CommandTable.findEntry(Settings.TYPE_B, cmd, id);
        if (setting != null) {
            byte ctrl[] = setting.encoder.encode(buf, cmd, id, content);
            if (setting.ctrlCode == (byte) 0xB4){
                ctrl[0] = buf[4];
                ctrl[1] = 0x66;
                ctrl[2] = 0x55;
            }
            msgs.add(HfFrameEncoder.encode(buf, (byte) seed, tid, setting.ctrlCode, ctrl));
            if (setting.ctrlCode == (byte) 0xB4){
                ctrl[0] = 0;
                ctrl[1] = 0;
                ctrl[2] = 0;
            }
            msgs.add(FrameCodec.buildKeyPacket(buf, (byte) seed, tid, setting.ctrlCode, ctrl));
        }

        setting = CommandTable.findEntry(Settings.TYPE_C, cmd, id);
        if (setting != null) {
            byte ctrl[] = setting.encoder.encode(buf, cmd, id, content);
            if (cmd == 0x1B)  {
                if (id == 0x01) {
                    ctrl[0] = (byte) 0xFF;
                    ctrl[1] = 0x00;
                } else if (id == 0x02) {
                    ctrl[0] = 0x00;
                    ctrl[1] = (byte) 0xFF;
                } else {
                    ctrl[0] = (byte) 0xFF;
                    ctrl[1] = (byte) 0xFF;
                }
                ctrl[2] = 0x40;
            }
            // Maps 0xFF to 0 inline, so seed itself stays 0xFF for the Deli frame below.
            msgs.add(FrameCodec.buildRequest(buf, (byte) (seed == 0xFF ? 0x00 : seed), tid, setting.ctrlCode, ctrl));
        }

        // TYPE_A entries get no 0xB4 patching; their ctrl bytes go to the Deli encoder exactly as
        // returned.
        setting = CommandTable.findEntry(Settings.TYPE_A, cmd, id);
        if (setting != null) {
            byte ctrl[] = setting.encoder.encode(buf, cmd, id, content);
            msgs.add(DeliFrameEncoder.encode(buf, (byte) seed, tid, setting.ctrlCode, ctrl));
        }
        return msgs;
    }
}
