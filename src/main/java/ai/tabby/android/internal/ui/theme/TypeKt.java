/*
 * Builds one shared TypographySet at class initialization and returns it from getTypography. It is
 * built from a single TextStyle of size 16, using the default font family and FontWeight.d.
 */
package ai.tabby.android.internal.ui.theme;

import util.PriceFormatter;

import material.TypographySet;

import text.TextStyle;

import font.FontFamily;
import font.FontFamilies;
import font.FontWeight;

public final class TypeKt {
    private static final TypographySet Typography;

    static {
        FontFamily defaultFonts = FontFamilies.defaultFamily;
        FontWeight fontWeight = FontWeight.d;
        int fontSize = 16;
        TextStyle textStyle = new TextStyle(PriceFormatter.toTextUnit(fontSize), fontWeight, defaultFonts, 16777177);
        Typography = new TypographySet(textStyle, 15871);
    }

    public static final TypographySet getTypography() {
        return Typography;
    }
}
