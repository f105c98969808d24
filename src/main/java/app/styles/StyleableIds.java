/*
 * Defines fixed tables of integer ids as static arrays, filled once at class load.
 */
package app.styles;

public final class StyleableIds {
    /**
     * In every array the values are listed in ascending numeric order. Final fixes only the array
     * reference; any caller can still overwrite elements.
     */
    public static final int[] compoundButtonAttrs;
    public static final int[] switchAttrs;
    public static final int[] fontFamilyAttrs;
    public static final int[] buttonAttrs;
    public static final int[] checkBoxAttrs;
    public static final int[] textAppearanceAttrs;
    public static final int[] labelAttrs;
    public static final int[] toolbarAttrs;
    public static final int[] radioButtonAttrs;
    public static final int[] menuItemAttrs;
    public static final int[] menuAttrs;
    
    static {
        compoundButtonAttrs = new int[] { 16843247, 16843248, 16843249, 2130968955, 2130969576, 2130969577 };
        switchAttrs = new int[] { 16843250, 16843251, 16843252, 16843253, 16843254, 16843255, 2130968948, 2130968949, 2130968950, 2130968954, 2130969409, 2130969458 };
        fontFamilyAttrs = new int[] { 2130969744 };
        buttonAttrs = new int[] { 16842930, 16843256, 2130969007, 2130969008, 2130969744 };
        // checkBoxAttrs equals buttonAttrs without its last value, and that last value is also the
        // single entry of fontFamilyAttrs.
        checkBoxAttrs = new int[] { 16842930, 16843256, 2130969007, 2130969008 };
        textAppearanceAttrs = new int[] { 16842754, 16842765, 16842766, 16842994, 16843233, 16843238, 16843240, 16843241, 16843242, 16843243, 16843244, 16843245, 16843246, 16843491, 16844124, 16844129, 2130968660, 2130968662, 2130968942, 2130968945, 2130968995, 2130968997, 2130969092, 2130969118, 2130969123, 2130969144, 2130969174, 2130969188, 2130969421, 2130969448, 2130969503, 2130969514, 2130969529, 2130969575, 2130969689, 2130969758 };
        labelAttrs = new int[] { 16843239, 2130969139, 2130969422 };
        toolbarAttrs = new int[] { 16843039, 16843040, 2130969345, 2130969349 };
        radioButtonAttrs = new int[] { 16842994, 16843062, 2130968616, 2130969369, 2130969500, 2130969521, 2130969741 };
        // menuItemAttrs and menuAttrs hold identical values in the same order, and both contain
        // all six values of compoundButtonAttrs in order.
        menuItemAttrs = new int[] { 16843247, 16843248, 16843249, 16843627, 16843628, 2130968955, 2130969576, 2130969577, 2130969584, 2130969585 };
        menuAttrs = new int[] { 16843247, 16843248, 16843249, 16843627, 16843628, 2130968955, 2130969576, 2130969577, 2130969584, 2130969585 };
    }
}
