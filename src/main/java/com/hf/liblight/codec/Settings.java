/*
 * Bundles a protocol type with the cmd, subCmd and ctrlCode bytes and the Encoder that builds the
 * payload.
 */
package com.hf.liblight.codec;

public final class Settings
{
    public static int TYPE_A = 1;
    public static int TYPE_B = 2;
    public static int TYPE_C = 3;

    private int protocol;
    public byte cmd;
    public byte subCmd;
    public byte ctrlCode;
    /**
     * The field initializer runs before the constructor body, so a null encoder argument leaves
     * this ZeroEncoder in place.
     */
    public Encoder encoder = new ZeroEncoder(this);

    public Settings(int protocol, byte cmd, byte subCmd, byte ctrlCode, Encoder encoder)
    {
        this.protocol = protocol;
        this.cmd = cmd;
        this.subCmd = subCmd;
        this.ctrlCode = ctrlCode;

        if (encoder != null) this.encoder = encoder;
    }
}
