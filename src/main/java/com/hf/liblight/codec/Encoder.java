/*
 * Defines the common encoder contract: map address, cmd, subCmd and params to a payload; every
 * implementation shown returns three bytes.
 */
package com.hf.liblight.codec;

public interface Encoder
{
    public byte[] encode(byte[] address, byte cmd, byte subCmd, byte[] params);
}
