/*
 * Names one encoder instance per command group. Each is created once when the class loads and is
 * shared by every user of the constant. The prefixes and numbers in each name are kept as they
 * stand; the encoder classes decide what each one writes.
 */
package com.hf.liblight.codec;

public final class ParamKind
{
    public static final Encoder FTD_CMD_1 = new MaskStatusEncoder();
    public static final Encoder FTD_CMD_11 = new PercentEncoder();
    public static final Encoder FTD_CMD_12 = new SplitEncoder();
    public static final Encoder FTD_CMD_18_19 = new ColorEncoder();
    public static final Encoder FTD_CMD_41_44 = new ModeBitEncoder();
    public static final Encoder FTD_CMD_61_66 = new OffsetOnlyEncoder();
    public static final Encoder FTD_CMD_71_74 = new LevelEncoder();
    public static final Encoder HF_CMD_11_12_15 = new ScaledEncoder();
    public static final Encoder HF_CMD_18_19 = new StateEncoder();
    public static final Encoder HF_CMD_25_27_30_48 = new SecondArgEncoder();
    public static final Encoder HF_CMD_31_36 = new ButtonEncoder();
    public static final Encoder HF_CMD_61_66 = new OffsetEncoder();
    public static final Encoder DELI26_CMD_11_12 = new PassThroughEncoder();
    public static final Encoder DELI26_CMD_15_16 = new CopyFirstEncoder();
    public static final Encoder DELI26_CMD_18_19 = new ChannelEncoder();
    public static final Encoder CMD_13_26 = new CopyParamsEncoder();
    public static final Encoder CMD_21 = new FixedMidEncoder();
    public static final Encoder CMD_22 = new FixedLeadEncoder();
    public static final Encoder CMD_23 = new FixedLowEncoder();
    public static final Encoder CMD_24 = new MinutesEncoder();
    public static final Encoder CMD_33 = new FixedTailEncoder();
    public static final Encoder CMD_35 = new FixedHighEncoder();
    public static final Encoder CMD_36 = new FixedAltEncoder();
    /**
     * Holds a second ModeBitEncoder, a separate object from the one in FTD_CMD_41_44, so the two
     * constants share a class but are not the same reference.
     */
    public static final Encoder CMD_41_44 = new ModeBitEncoder();
}
