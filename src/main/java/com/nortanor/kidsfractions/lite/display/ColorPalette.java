/*
 * Hands out fill colors in round-robin order from one static table shared by every caller.
 */
package com.nortanor.kidsfractions.lite.display;

public class ColorPalette {
    public static int[] colors = new int[] {
            0xffff6600, // orange
            0xff00aa00, // green
            0xffff00ff, // magenta
            0xffff7f2a, // light orange
            0xff00ff00, // lime
            0xffcc00ff, // purple
            0xffff2a2a, // red
            0xff5599ff // blue
    };

    private volatile static int nextIndex = 0;

    public static int nextColor() {
            // The counter wraps through the modulo, so with eight entries the ninth call returns
            // orange again.
            return colors[nextIndex++ % colors.length];
    }
}
