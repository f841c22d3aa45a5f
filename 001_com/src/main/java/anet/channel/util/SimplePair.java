/*
 * Holds two final values fixed at construction; makePair only saves repeating the type arguments.
 */
package anet.channel.util;

/**
 * An immutable pair of two values.
 */
public class SimplePair<F, S> {

    public final F first;
    public final S second;

    public SimplePair(F first, S second) {
        this.first = first;
        this.second = second;
    }

    public static <F, S> SimplePair<F, S> makePair(F first, S second) {
        return new SimplePair<F, S>(first, second);
    }

    @Override
    public String toString() {
        // Prints as "{first, second}", with "null" for a null side.
        return "{" + first + ", " + second + "}";
    }
}
