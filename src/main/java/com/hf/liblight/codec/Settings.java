package com.hf.liblight.codec;

public final class Settings
{
    public static int TYPE_A = 1;
    public static int TYPE_B = 2;
    public static int TYPE_C = 3;

    private int id;
    public byte first;
    public byte second;
    public byte third;
    public Encoder encoder = new ZeroEncoder(this);

    public Settings(int id, byte first, byte second, byte third, Encoder preprocess)
    {
        this.id = id;
        this.first = first;
        this.second = second;
        this.third = third;

        if (preprocess != null) this.encoder = preprocess;
    }
}
