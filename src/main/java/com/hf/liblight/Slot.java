/*
 * Holds the sequence state for one key: current starts at 1, and nextSequence keeps it between 1
 * and max inclusive.
 */
package com.hf.liblight;

final class Slot
{
    private FrameCodec owner;
    byte key;
    byte current;
    byte max;

    Slot(FrameCodec owner, byte key, byte max)
    {
        this.owner = owner;
        this.key = key;
        this.current = 1;
        this.max = max;
    }
}
