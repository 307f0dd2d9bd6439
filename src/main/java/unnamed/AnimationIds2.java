/*
 * Constant int ids for five animations: a fade-out, and slides in and out from the top and bottom.
 */
package unnamed;

/**
 * Animation resource ids.
 */

public final class AnimationIds2 {
    public static final int fade_out=0x7f040000;
    public static final int slide_in_from_bottom=0x7f040001;
    public static final int slide_in_from_top=0x7f040002;
    public static final int slide_out_from_bottom=0x7f040003;
    public static final int slide_out_from_top=0x7f040004;
}
