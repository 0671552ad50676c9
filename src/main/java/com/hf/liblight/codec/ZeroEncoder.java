/*
 * Returns three zero bytes for any input; Settings uses it as the default when no encoder is
 * given.
 */
package com.hf.liblight.codec;

final class ZeroEncoder implements Encoder
{
    private Settings settings;

    ZeroEncoder(Settings settings)
    {
        this.settings = settings;
    }

    @Override
    public final byte[] encode(byte[] address, byte cmd, byte subCmd, byte[] params)
    {
        return new byte[] { 0, 0, 0 };
    }
}
