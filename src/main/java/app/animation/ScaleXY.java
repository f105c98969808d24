/*
 * Holds x and y scale factors, both 1 by default, printed as for example 2.0x0.5.
 */
package app.animation;

public class ScaleXY {
    public float scaleX;
    public float scaleY;

    public ScaleXY() {
        scaleX = 1f;
        scaleY = 1f;
    }

    public ScaleXY(float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    @Override
    public String toString() {
        return scaleX + "x" + scaleY;
    }
}
