/*
 * Static string and arithmetic helpers. Most of them build text with StringBuilder chains. The
 * append helpers add to a builder passed in by the caller, and some of them return its whole
 * content. The format helpers start a new builder with a capacity hint and return its string.
 */
package app.util;

import androidx.fragment.app.Fragment;

import org.xmlpull.v1.XmlPullParser;

public class Strings {

    /**
     * Maps value linearly: value 5, origin 2, scale 3 and offset 1 give (5 - 2) * 3 + 1 = 10.
     */
    public static float scaleOffset(float value, float origin, float scale, float offset) {
        return (value - origin) * scale + offset;
    }

    /**
     * Plain int addition, so a sum past Integer.MAX_VALUE wraps around to a negative number.
     */
    public static int sumInts(int a, int b, int c, int d) {
        return a + b + c + d;
    }

    public static String concat3(String a, String b, String c) {
        return a + b + c;
    }

    /**
     * Returns everything in the builder, including text it held before, and the appended parts
     * stay in the builder.
     */
    public static String appendTwo(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }

    public static String appendThree(StringBuilder builder, String first, String second, String third) {
        return builder.append(first).append(second).append(third).toString();
    }

    public static String appendFour(StringBuilder builder, String first, String second, String third, String fourth) {
        return builder.append(first).append(second).append(third).append(fourth).toString();
    }

    public static String appendPosition(XmlPullParser parser, StringBuilder builder, String text) {
        return builder.append(parser.getPositionDescription()).append(text).toString();
    }

    /**
     * Capacity only sets the initial size, and longer content still grows the builder; e.g. (8,
     * "w=", 3, ",h=", 4) holds "w=3,h=4".
     */
    public static StringBuilder newBuilderWithParts(int capacity, String first, int number, String second, int number2) {
        return new StringBuilder(capacity).append(first).append(number).append(second).append(number2);
    }

    public static StringBuilder newBuilder(String text) {
        return new StringBuilder().append(text);
    }

    public static void appendLong(StringBuilder builder, String first, long value, String second) {
        builder.append(first).append(value).append(second);
    }

    public static void appendAll(StringBuilder builder, String first, String second, String third, String fourth) {
        builder.append(first).append(second).append(third).append(fourth);
    }

    public static String formatTwo(int capacity, String first, int number) {
        return new StringBuilder(capacity).append(first).append(number).toString();
    }

    public static String formatFive(int capacity, String first, int number, String second, int number2) {
        return new StringBuilder(capacity).append(first).append(number).append(second).append(number2).toString();
    }

    public static String formatLong(int capacity, String first, long value, String second) {
        return new StringBuilder(capacity).append(first).append(value).append(second).toString();
    }

    public static String concatFragment(String first, Fragment fragment, String second) {
        // The leading "" makes this string concatenation; the fragment contributes its toString,
        // or "null" when it is null.
        return "" + first + fragment + second;
    }

    public static String concat2(String first, String second) {
        // Null parts become the text "null"; e.g. concat2(null, "x") returns "nullx".
        return (first == null ? "null" : first) + (second == null ? "null" : second);
    }
}
