/*
 * Checks MathUtil, which formats numbers for display and does mixed-type arithmetic. Formatting
 * takes a scale and flags for grouping, percent and keeping trailing zeros, and the short form
 * adds 万 or 亿 units. Division takes a scale, rounding and a default for zero or null input, while
 * add, subtract and multiply widen the result type on overflow. compare, isEquals and the is*
 * checks cover nulls, mixed types and numeric strings, and null formatting input gives
 * MathUtil.DEFAULT_VALUE.
 */
package com.alibaba.dt.op.lang.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;

import org.junit.Test;

public class MathUtilTest {

    /** The job: numbers as the KPI cards and charts show them. */
    @Test
    public void formatsForDisplay() {
        // The third argument turns on grouping; 1234567.891 rounds at scale 2 to .89.
        assertEquals("1,234,567.89", MathUtil.formatToString(new BigDecimal("1234567.891"), 2, true, false));
        // Without fixScale trailing zeros go; with it they stay.
        assertEquals("1234567.9", MathUtil.formatToString(new BigDecimal("1234567.90"), 2, false, false));
        // The fifth argument keeps the trailing zero: 0.1 becomes "0.10".
        assertEquals("0.10", MathUtil.formatToString(new BigDecimal("0.1"), 2, false, false, true));
        // The fourth argument multiplies by 100 and appends %: 0.12345 gives 12.345, rounded half
        // up to 12.35.
        assertEquals("12.35%", MathUtil.formatToString(new BigDecimal("0.12345"), 2, false, true));
        // At scale 0 the half rounds up: 2.5 gives 3.
        assertEquals("3", MathUtil.formatToString(new BigDecimal("2.5"), 0, false, false));
        // A Number goes through double: 2.675 is just below, so it rounds down.
        assertEquals("2.67", MathUtil.formatToString(2.675, 2, false, false));
        // A BigDecimal holds 2.675 exactly, so half-up rounding gives 2.68.
        assertEquals("2.68", MathUtil.formatToString(new BigDecimal("2.675"), 2, false, false));
        // The cast picks the Number overload.
        assertEquals(MathUtil.DEFAULT_VALUE, MathUtil.formatToString((Number) null, 2, true, false));
    }

    @Test
    public void shortFormUsesWanAndYi() {
        // 123456 is 12.3456 万, shown as 12.3.
        assertEquals("12.3万", MathUtil.formatToStringShort(123456, 2, false));
        assertEquals("1.5亿", MathUtil.formatToStringShort(150000000L, 2, false));
        // 1500000000000 is 15000 亿, grouped because the third argument is true.
        assertEquals("15,000.0亿", MathUtil.formatToStringShort(1500000000000L, 2, true));
        // Below 10000 no unit is added.
        assertEquals("9,999.5", MathUtil.formatToStringShort(9999.5, 2, true));
        // Negatives always take the plain branch.
        assertEquals("-123,456", MathUtil.formatToStringShort(-123456, 2, true));
        // With RoundingMode.UP, 12.3456 万 becomes 12.4.
        assertEquals("12.4万", MathUtil.formatToStringShort(123456, 2, false, RoundingMode.UP));
        assertEquals(MathUtil.DEFAULT_VALUE, MathUtil.formatToStringShort(null, 2, false));
    }

    @Test
    public void dividesWithScaleRoundingAndDefault() {
        // Without a scale the quotient has 4 places: 1/3 gives 0.3333.
        assertEquals(new BigDecimal("0.3333"), MathUtil.divide(1, 3));
        // At scale 2, 0.666... rounds half up to 0.67.
        assertEquals(new BigDecimal("0.67"), MathUtil.divide(2, 3, 2));
        // A null default with DOWN rounding truncates to 0.66.
        assertEquals(new BigDecimal("0.66"), MathUtil.divide(2, 3, 2, null, RoundingMode.DOWN));
        // Dividing by zero, 0.0 included, returns the given default.
        assertEquals(-1, MathUtil.divide(5, 0.0, 2, -1));
        // With no default, division by zero returns null.
        assertNull(MathUtil.divide(5, 0));
        // A null dividend also returns the default.
        assertEquals(0, MathUtil.divide(null, 3, 2, 0));
        // Rounds half up at the scale: 2.345 gives 2.35.
        assertEquals(new BigDecimal("2.35"), MathUtil.formatToNumber(new BigDecimal("2.345"), 2));
        assertEquals(0, MathUtil.formatToNumber(null, 2, 0));
    }

    @Test
    public void arithmeticWidensOnOverflowAndFollowsOperandTypes() {
        // Two bytes summing to 200 exceed byte, so the result is a short.
        assertEquals((short) 200, MathUtil.add((byte) 100, (byte) 100));
        // An int sum past Integer.MAX_VALUE comes back as a long.
        assertEquals(2147483648L, MathUtil.add(Integer.MAX_VALUE, 1));
        // A long sum past Long.MAX_VALUE comes back as a BigInteger; subtraction and
        // multiplication widen the same way.
        assertEquals(BigInteger.valueOf(Long.MAX_VALUE).add(BigInteger.ONE), MathUtil.add(Long.MAX_VALUE, 1L));
        assertEquals(BigInteger.valueOf(Long.MIN_VALUE).subtract(BigInteger.ONE), MathUtil.subtract(Long.MIN_VALUE, 1L));
        // Without overflow the result stays long.
        assertEquals(8L, MathUtil.subtract(5L, -3L));
        assertEquals(BigInteger.valueOf(Long.MAX_VALUE).shiftLeft(1), MathUtil.multiply(Long.MAX_VALUE, 2L));
        // The widest operand decides the type: int plus double is a double, and int plus float a
        // float.
        assertEquals(3.5, MathUtil.add(1, 2.5));
        assertEquals(3.5f, MathUtil.add(1, 2.5f));
        // The BigDecimal result keeps scale 2, and assertEquals on BigDecimal compares scale too.
        assertEquals(new BigDecimal("2.50"), MathUtil.multiply(new BigDecimal("1.25"), 2));
        // For ints the remainder takes the dividend's sign, while the BigInteger result is
        // non-negative.
        assertEquals(-1, MathUtil.modulo(-7, 3));
        assertEquals(BigInteger.valueOf(2), MathUtil.modulo(BigInteger.valueOf(-7), 3));
        // A null operand gives null.
        assertNull(MathUtil.add(null, 1));
    }

    @Test
    public void comparesAndRecognisesNumbers() {
        // Null ranks below any number, and two nulls are equal.
        assertEquals(-1, MathUtil.compare(null, 0));
        assertEquals(1, MathUtil.compare(0, null));
        assertEquals(0, MathUtil.compare(null, null));
        assertEquals(1, MathUtil.compare(2, 1.5));
        // The long extremes compare correctly, with no overflow from subtracting them.
        assertEquals(-1, MathUtil.compare(Long.MIN_VALUE, Long.MAX_VALUE));
        // Values compare regardless of type and scale: 2.0 equals 2.
        assertEquals(0, MathUtil.compare(new BigDecimal("2.0"), 2L));
        // Integer 1000 lies outside the default box cache, so these are distinct objects compared
        // by value.
        assertTrue(MathUtil.isEquals(Integer.valueOf(1000), Integer.valueOf(1000)));
        assertFalse(MathUtil.isEquals(null, 1));
        assertTrue(MathUtil.isInteger(BigInteger.ONE));
        // A double is not an integer by type, even 1.0.
        assertFalse(MathUtil.isInteger(1.0));
        // A string with an optional minus sign and digits counts as an integer.
        assertTrue(MathUtil.isInteger("-12"));
        assertFalse(MathUtil.isInteger("1.5"));
        assertTrue(MathUtil.isDouble("-1.5"));
        // Exponent notation is not accepted as a double.
        assertFalse(MathUtil.isDouble("1e5"));
        assertTrue(MathUtil.isPercentage("-1.5%"));
        // A leading dot without digits before it is accepted.
        assertTrue(MathUtil.isPercentage(".5%"));
        assertFalse(MathUtil.isPercentage("12"));
    }
}
