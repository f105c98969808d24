/*
 * Holds one named custom view attribute from a ConstraintLayout XML, with a type code choosing
 * which value field is in use: 1 int, 2 float, 3 color, 4 color drawable, 5 string, 6 boolean, 7
 * dimension stored as a float. parseAttributes reads one XML element into such an attribute and
 * puts it into a map by name. Both constructors store the value through setValue.
 */
package app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.TypedValue;
import android.util.Xml;

import java.util.HashMap;

import androidx.constraintlayout.widget.R;

import org.xmlpull.v1.XmlPullParser;

public class CustomAttribute {
    public String name;
    public int type;
    public float floatValue;
    public int intValue;
    public String stringValue;
    public boolean booleanValue;
    public int colorValue;

    public CustomAttribute(String name, int type, Object value) {
        this.name = name;
        this.type = type;
        setValue(value);
    }

    /**
     * Copies the name and type from another attribute but takes a new value, which must match that
     * type's class.
     */
    public CustomAttribute(CustomAttribute customAttribute, Object value) {
        name = customAttribute.name;
        this.type = customAttribute.type;
        setValue(value);
    }

    /**
     * Reads the attributes of the parser's current element. If several value attributes appear,
     * the last one read sets both the value and the type code.
     */
    public static void parseAttributes(Context context, XmlPullParser xmlPullParser, HashMap<String, CustomAttribute> hashMap) {
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(Xml.asAttributeSet(xmlPullParser), R.styleable.CustomAttribute);
        int _parseType = 0;
        String attributeName = null;
        Object value = null;
        // Only attributes actually present on the element are visited, through getIndexCount and
        // getIndex.
        for (int i = 0; i < obtainStyledAttributes.getIndexCount(); i++) {
            int index = obtainStyledAttributes.getIndex(i);
            // The color value and the color drawable value both read a color but record different
            // type codes.
            if (index == R.styleable.CustomAttribute_attributeName) {
                attributeName = obtainStyledAttributes.getString(index);
                if (attributeName != null && attributeName.length() > 0) {
                    // Upper-cases only the first letter, so backgroundColor becomes
                    // BackgroundColor.
                    attributeName = Character.toUpperCase(attributeName.charAt(0)) + attributeName.substring(1);
                }
            } else if (index == R.styleable.CustomAttribute_customBoolean) {
                value = Boolean.valueOf(obtainStyledAttributes.getBoolean(index, false));
                _parseType = 6;
            } else if (index == R.styleable.CustomAttribute_customColorValue) {
                value = Integer.valueOf(obtainStyledAttributes.getColor(index, 0));
                _parseType = 3;
            } else if (index == R.styleable.CustomAttribute_customColorDrawableValue) {
                value = Integer.valueOf(obtainStyledAttributes.getColor(index, 0));
                _parseType = 4;
            } else if (index == R.styleable.CustomAttribute_customPixelDimension) {
                // Dimension given in dp, converted to pixels
                value = Float.valueOf(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, obtainStyledAttributes.getDimension(index, 0.0f), context.getResources().getDisplayMetrics()));
                _parseType = 7;
            } else if (index == R.styleable.CustomAttribute_customDimension) {
                value = Float.valueOf(obtainStyledAttributes.getDimension(index, 0.0f));
                _parseType = 7;
            } else if (index == R.styleable.CustomAttribute_customFloatValue) {
                value = Float.valueOf(obtainStyledAttributes.getFloat(index, Float.NaN));
                _parseType = 2;
            } else if (index == R.styleable.CustomAttribute_customIntegerValue) {
                value = Integer.valueOf(obtainStyledAttributes.getInteger(index, -1));
                _parseType = 1;
            } else if (index == R.styleable.CustomAttribute_customStringValue) {
                // getString can return null, and a null value means nothing is stored.
                value = obtainStyledAttributes.getString(index);
                _parseType = 5;
            }
        }
        // An entry is added only when both a name and a value were found; an existing entry under
        // the same name is replaced.
        if (!(attributeName == null || value == null)) {
            hashMap.put(attributeName, new CustomAttribute(attributeName, _parseType, value));
        }
        // The TypedArray is returned to the pool here and must not be read after this call.
        obtainStyledAttributes.recycle();
    }

    /**
     * Stores obj in the field chosen by the type code: codes 3 and 4 share colorValue, and codes 2
     * and 7 both use floatValue.
     */
    public void setValue(Object obj) {
        // Codes not listed leave every field unchanged. The cast must match the class of obj, or a
        // ClassCastException is thrown. A null obj throws NullPointerException for the int, float
        // and boolean cases. Type codes run from 1, so code - 1 is the case.
        switch(this.type - 1) {
            case 0:
                this.intValue = (Integer) obj;
                return;

            case 1:
                this.floatValue = (Float) obj;
                return;

            case 2:
            case 3:
                this.colorValue = (Integer) obj;
                return;

            case 4:
                this.stringValue = (String) obj;
                return;

            case 5:
                this.booleanValue = (Boolean) obj;
                return;

            case 6:
                this.floatValue = (Float) obj;
                return;
        }
    }
}
