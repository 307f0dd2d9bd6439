/*
 * Fixed int ids, one per named theme attribute, for code that looks these attributes up by id.
 */
package unnamed;

public final class AttrIds {
    public static final int home_banner=0x7f010002;
    public static final int home_wobble_logo_layout=0x7f010001;
    public static final int layout_target_below=0x7f010003;
    public static final int splash_layout=0x7f010000;
}
