/*
 * Picks an EGL configuration with 5-6-5 color, with a 16-bit depth buffer only when one is
 * requested.
 */
package unnamed;

public class SimpleEglConfigChooser extends EglConfigChooser {

    /**
     * Depth is 16 only when useDepth is set. The color sizes passed to super are then replaced by
     * 5, 6 and 5.
     */
    public SimpleEglConfigChooser(boolean useDepth) {
        super(4, 4, 4, 0, useDepth ? 16 : 0, 0);
        redSize = 5;
        greenSize = 6;
        blueSize = 5;
    }

}
