package com.alibaba.dt.op.lang.util;

import com.taobao.verify.Verifier;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class MathUtil
{

  /**
   * Constant used to format percentages. It is two decimal digits.
   * 
   * 用来格式百分数的常数。
   */
  public static final int                  DEFAULT_PERCENT_SCALE = 2;

  /**
   * When formatting numbers with functions having a scale as parameter, and if the scale
   * is not provided, use this one instead.
   * 
   * 定义的保留小数位个数
   */
  public static final int                  DEFAULT_SCALE         = 2;

  /**
   * Used in formatting numbers. It means no unit of a thousand present in the formatted
   * number.
   * 
   * 格式化数字的un默认格式
   */
  public static final String               DEFAULT_PATTERN       = "##0";

  /**
   * Used in formatting numbers. It means the comma is present in the formatted number.
   * Thousands are used
   * 
   * 逗号
   */
  public static final String               THOUSANDS_FORMAT      = "###,##0";

  /** The 10000 */
  private static final long                TEN_THOUSAND          = 10000L;

  /** The 万 */
  private static final String              TEN_THOUSAND_CN       = "万";

  /** The 100000000 */
  private static final long                HUNDRED_MILLION       = 100000000L;

  /** The 亿 */
  private static final String              HUNDRED_MILLION_CN    = "亿";

  /**
   * 空值表示
   */
  public static final String               DEFAULT_VALUE         = "-";

  /** A constant value, ZERO, of type BigDecimal. */
  protected static final BigDecimal        DECIMAL_ZERO          = new BigDecimal(BigInteger.ZERO);

  protected final static int               BASE_LONG             = 0;
  protected final static int               BASE_FLOAT            = 1;
  protected final static int               BASE_DOUBLE           = 2;
  protected final static int               BASE_BIGINTEGER       = 3;
  protected final static int               BASE_BIGDECIMAL       = 4;

  /**
   * This class only reads the keys, through isInteger; an exact class match marks a Number as
   * integral.
   */
  protected final static Map<Class<?>, BigDecimal> ints          = new HashMap<Class<?>, BigDecimal>();

  protected final static List<Class<?>>    typesBySize;
  static
  {
    ints.put(Byte.class, BigDecimal.valueOf(Byte.MAX_VALUE));
    ints.put(Short.class, BigDecimal.valueOf(Short.MAX_VALUE));
    ints.put(Integer.class, BigDecimal.valueOf(Integer.MAX_VALUE));
    ints.put(Long.class, BigDecimal.valueOf(Long.MAX_VALUE));
    // BigInteger is listed so isInteger treats it as integral.
    ints.put(BigInteger.class, BigDecimal.valueOf(-1));

    // Ordered from narrowest to widest; wrapPrimitive compares list positions, so this order
    // decides the result type.
    typesBySize = new ArrayList<Class<?>>();
    typesBySize.add(Byte.class);
    typesBySize.add(Short.class);
    typesBySize.add(Integer.class);
    typesBySize.add(Long.class);
    typesBySize.add(Float.class);
    typesBySize.add(Double.class);
  }

  /**
   * DOUBLE_PATTERN
   */
  protected final static Pattern           DOUBLE_PATTERN        = Pattern.compile("^[-\\+]?(\\d+(\\.\\d*)?|\\.\\d+)$");

  /**
   * INTEGER_PATTERN
   */
  protected final static Pattern           INTEGER_PATTERN       = Pattern.compile("^[-\\+]?[\\d]+$");

  /**
   * PERCENTAGE_PATTERN
   */
  protected final static Pattern           PERCENTAGE_PATTERN    = Pattern.compile("^[-+]?(([0-9]+)([.]([0-9]+))?|([.]([0-9]+)))[%]$");

  public MathUtil()
  {
    // Boolean.FALSE unboxes to false, so the block never runs; it only keeps a reference to
    // Verifier. As the class is abstract, this runs only for subclasses.
    if (Boolean.FALSE)
    {
      String.valueOf(Verifier.class);
    }
  }

  /**
   * Formats a BigDecimal into a Number. The number is standardized to the passed scale.
   * 
   * @param value BigDecimal object
   * @param scale The scale.
   * @return The Number built up of the passed BigDecimal with the passed scale.
   */
  public static Number formatToNumber(final BigDecimal value, final int scale)
  {
    if (value == null)
    {
      return null;
    }
    // HALF_UP rounding, e.g. 2.345 at scale 2 gives 2.35.
    return value.setScale(scale, RoundingMode.HALF_UP);
  }

  /**
   * Formats a Number into a Number. The number is standardized to the passed scale.
   * 
   * @param value Number object
   * @param scale The scale.
   * @return The Number built up of the passed Number with the passed scale.
   */
  public static Number formatToNumber(final Number value, final int scale)
  {
    return formatToNumber(value, scale, null);
  }

  /**
   * Formats a Number into a Number. Returns defaultValue if value is null.
   */
  public static Number formatToNumber(final Number value, final int scale, final Number defaultValue)
  {
    // defaultValue is returned as given and is not rescaled.
    Number result = defaultValue;
    if (value != null)
    {
      final BigDecimal bdValue = toBigDecimal(value);

      result = formatToNumber(bdValue, scale);
    }
    return result;
  }

  /**
   * Formats a Number into a Double.
   */
  public static Double toDouble(final Number value, final int scale)
  {
    final Number result = formatToNumber(value, scale);
    // A null result stays null instead of becoming a Double.
    return result == null ? null : Double.valueOf(result.doubleValue());
  }

  /**
   * Formats a BigDecimal into a String.
   * 
   * @param value BigDecimal object
   * @param scale The maximum scale.
   * @param withThousand In the returned string the thousand unit will be or will be not
   * @param showPercent Shows a percent sign or not (the value is multiplied by 100).
   * @return The string built up of the passed value with a maxium the passed scale.
   */
  public static String formatToString(final BigDecimal value, final int scale,
                                      final boolean withThousand,
                                      final boolean showPercent)
  {
    return formatToString(value, scale, withThousand, showPercent, false);
  }

  /**
   * Formats a Number into a String.
   * 
   * @param value Number object
   * @param scale The maximum scale.
   * @param withThousand In the returned string the thousand unit will be or will be not
   * @param showPercent Shows a percent sign or not (the value is multiplied by 100).
   * @return The string built up of the passed value with a maxium the passed scale.
   */
  public static String formatToString(final Number value, final int scale,
                                      final boolean withThousand,
                                      final boolean showPercent)
  {
    return formatToString(value, scale, withThousand, showPercent, false);
  }

  /**
   * Formats number to a string that withdraws "亿", "万" unit.
   * 
   * @param withThousand In the returned string the thousand unit will be or will be not
   * @return string
   */
  public static String formatToStringShort(final Number value, final int scale,
                                           final boolean withThousand)
  {
    return formatToStringShort(value, scale, withThousand, RoundingMode.HALF_UP);
  }

  /**
   * Formats number to a string that withdraws "亿", "万" unit.
   * 
   * @param withThousand In the returned string the thousand unit will be or will be not
   * @return string
   */
  public static String formatToStringShort(final Number value, final int scale,
                                           final boolean withThousand,
                                           final RoundingMode roundingMode)
  {
    // Checked before the null test, so a null roundingMode throws even when value is null.
    if (roundingMode == null)
    {
      throw new IllegalArgumentException("roundingMode can not be null.");
    }
    String result = DEFAULT_VALUE;
    if (value == null)
    {
      return result;
    }

    // The unit is chosen from the truncated long value, so negatives always take the plain branch.
    // The 万/亿 branches always use one fixed decimal and ignore scale. Example: 123456 gives
    // "12.3万", and 150000000 gives "1.5亿". 99999999.99 stays below 亿 and gives "10000.0万".
    if (value.longValue() >= HUNDRED_MILLION)
    {
      result = formatToString(new BigDecimal(value.doubleValue() / HUNDRED_MILLION), 1, withThousand, false, true, roundingMode) +
              HUNDRED_MILLION_CN;
    }
    else if (TEN_THOUSAND <= value.longValue())
    {
      result = formatToString(new BigDecimal(value.doubleValue() / TEN_THOUSAND), 1, withThousand, false, true, roundingMode) +
              TEN_THOUSAND_CN;
    }
    else
    {
      result = formatToString(new BigDecimal(value.doubleValue()), scale, withThousand, false, false, roundingMode);
    }

    return result;
  }
  
  /**
   * Formats a BigDecimal into a String. Formatting may depend on the scale, the
   * thousandformat. It may be negative. Then the formatt looks like:
   * negativepart:positivepart.<br>
   * So theoretically formatting depends on the scale and the sign of the passed number.
   * 
   * @param value BigDecimal object
   * @param scale The scale.
   * @param withThousand In the returned string the thousand unit will be or will be not
   * @param showPercent Shows a percent sign or not (the value is multiplied by 100).
   * @param fixScale fixScale=true时, .10格式保留两位小数为 .10, fixScale=false .1
   * @return The string built up of the passed value with a maxium the passed scale.
   */
  public static String formatToString(final BigDecimal value, final int scale,
                                      final boolean withThousand,
                                      final boolean showPercent,
                                      final boolean fixScale)
  {
    return formatToString(value, scale, withThousand, showPercent, fixScale, RoundingMode.HALF_UP);
  }

  /**
   * Formats a Number into a String. Formatting may depend on the scale, the
   * thousandformat. It may be negative. Then the formatt looks like:
   * negativepart:positivepart.<br>
   * So theoretically formatting depends on the scale and the sign of the passed number.
   * 
   * @param value Number object
   * @param scale The scale.
   * @param withThousand In the returned string the thousand unit will be or will be not
   * @param showPercent Shows a percent sign or not (the value is multiplied by 100).
   * @return The string built up of the passed value with a maxium the passed scale.
   */
  public static String formatToString(final Number value, final int scale,
                                      final boolean withThousand,
                                      final boolean showPercent,
                                      final boolean fixScale)
  {
    BigDecimal bdValue = null;
    if (value != null)
    {
      // Integral values and BigDecimal keep their exact value. Float and Double are formatted
      // from the double's exact binary value, so 2.675 at scale 2 gives "2.67".
      bdValue = toBigDecimal(value);
    }
    return formatToString(bdValue, scale, withThousand, showPercent, fixScale, RoundingMode.HALF_UP);
  }

  /**
   * Format a BigDecimal into a String. Formatting may depend on the scale, the
   * thousandformat. It may be negative. Then the formatt looks like:
   * negativepart:positivepart.<br>
   * So theoretically formatting depends on the scale and the sign of the passed number.
   * 
   * @param number Number to be formatted
   * @param scale The scale.
   * @param withThousand In the returned string the thousand unit will be or will be not
   * @param showPercent Shows a percent sign or not (the value is multiplied by 100).
   * @return The string depending on the sign, the scale the thousand unit or the percent
   * sign of the passed number.
   */
  private static String formatToString(final BigDecimal number, final int scale,
                                       final boolean withThousand,
                                       final boolean showPercent,
                                       final boolean fixScale,
                                       final RoundingMode roundingMode)
  {
    if (number == null)
    {
      return DEFAULT_VALUE;
    }

    // Builds a DecimalFormat pattern. Example: scale 2, withThousand, showPercent and no fixScale
    // gives "###,##0.##%", and 0.1234 formats as "12.34%" because the % suffix multiplies by 100.
    // A scale below 1 adds no fraction part, so the value rounds to an integer.
    final StringBuilder decimaFormat = new StringBuilder();
    if (withThousand)
    {
      decimaFormat.append(THOUSANDS_FORMAT);
    }
    else
    {
      decimaFormat.append(DEFAULT_PATTERN);
    }
    if (scale >= 1)
    {
      decimaFormat.append(".");
      for (int i = 0; i < scale; i++)
      {
        decimaFormat.append(fixScale ? "0" : "#");
      }
    }
    if (showPercent)
    {
      decimaFormat.append("%");
    }

    // A fresh DecimalFormat is built on every call; DecimalFormat is not thread-safe, so no
    // instance is shared.
    final DecimalFormat df = new DecimalFormat(decimaFormat.toString());
    df.setRoundingMode(roundingMode);
    final String result = df.format(number);

    return result;
  }

  /**
   * Div the two passed objects with a scale of 4.
   * 
   * If at least one object is null, null returned If the dividention is zero, null
   * returned.
   * 
   * @return The quotient.
   */
  public static Number divide(final Number dividedNumber, final Number dividerNumber)
  {
    // Four decimals by default, e.g. 1 / 3 gives 0.3333.
    return divide(dividedNumber, dividerNumber, 4, null);
  }

  /**
   * Div the two passed objects.
   * 
   * If at least one object is null, null returned If the dividention is zero, null
   * returned.
   * 
   * @return The quotient.
   */
  public static Number divide(final Number dividedNumber, final Number dividerNumber,
                              final int divisionScale)
  {
    return divide(dividedNumber, dividerNumber, divisionScale, null);
  }

  /**
   * Div the two passed objects.
   * 
   * If at least one object is null, return the result is defaultValue If the dividention
   * is zero, return the result is defaultValue.
   * 
   * @return The quotient.
   */
  public static Number divide(final Number dividedNumber, final Number dividerNumber,
                              final int divisionScale, final Number defaultValue)
  {
    return divide(dividedNumber, dividerNumber, divisionScale, defaultValue, BigDecimal.ROUND_HALF_UP);
  }

  /**
   * Div the two passed objects.
   * 
   * If at least one object is null, return the result is defaultValue If the dividention
   * is zero, return the result is defaultValue.
   * 
   * @return The quotient.
   */
  public static Number divide(final Number dividedNumber, final Number dividerNumber,
                              final int divisionScale, final Number defaultValue,
                              final int roundingMode)
  {
    // RoundingMode.valueOf(int) accepts only the legacy BigDecimal.ROUND_* codes 0 to 7 and throws
    // IllegalArgumentException otherwise.
    return divide(dividedNumber, dividerNumber, divisionScale, defaultValue, RoundingMode.valueOf(roundingMode));
  }

  /**
   * Div the two passed objects.
   * 
   * If at least one object is null, return the result is defaultValue If the dividention
   * is zero, return the result is defaultValue.
   * 
   * @return The quotient.
   */
  public static Number divide(final Number dividedNumber, final Number dividerNumber,
                              final int divisionScale, final Number defaultValue,
                              final RoundingMode roundingMode)
  {
    Number result = null;
    // The zero test uses doubleValue, so a BigDecimal divisor too small for a double, e.g. 1E-400,
    // also yields defaultValue.
    if (dividedNumber == null || dividerNumber == null || 0 == dividerNumber.doubleValue())
    {
      result = defaultValue;
    }
    else
    {
      final BigDecimal bdDividedNumber = toBigDecimal(dividedNumber);
      final BigDecimal bdDividerNumber = toBigDecimal(dividerNumber);
      final BigDecimal div = bdDividedNumber.divide(bdDividerNumber, divisionScale, roundingMode);
      result = div;
    }
    return result;
  }

  /**
   * Adds two objects.
   * 
   * @param op1
   * @param op2
   * @return The sum
   */
  public static Number add(final Number op1, final Number op2)
  {
    Number result = null;

    if (op1 == null || op2 == null)
    {
      result = null;
    }
    else
    {
      final int calcBase = findCalculationBase(op1, op2);

      switch (calcBase) {
        case BASE_LONG:
          final long l1 = op1.longValue();
          final long l2 = op2.longValue();

          // we check the sign bits of the two original numbers
          // and the result and if both operands have a different sign than the result
          // the operation lead to a long overflow!
          final long lResult = l1 + l2;
          // Overflow happens only when both operands share a sign and the sum's sign differs from
          // both. Example: Long.MAX_VALUE + 1 wraps to Long.MIN_VALUE, whose sign differs from
          // both operands, so the sum is redone as a BigInteger.
          if (((lResult ^ l1) < 0) && ((lResult ^ l2) < 0))
          {
            // calculate result with BigInteger to prevent long from overflowing
            final BigInteger biResult = toBigInteger(op1).add(toBigInteger(op2));
            result = biResult;
          }
          else
          {
            result = wrapPrimitive(lResult, op1, op2);
          }
          break;

        case BASE_FLOAT:
          // Computed in float, so integers above 2^24 lose precision, e.g. 16777217 + 0f gives
          // 16777216.
          final float fResult = op1.floatValue() + op2.floatValue();
          result = new Float(fResult);
          break;

        case BASE_DOUBLE:
          final double dResult = op1.doubleValue() + op2.doubleValue();
          result = new Double(dResult);
          break;

        case BASE_BIGINTEGER:
          final BigInteger birResult = toBigInteger(op1).add(toBigInteger(op2));
          result = birResult;
          break;

        default:
          final BigDecimal bdResult = toBigDecimal(op1).add(toBigDecimal(op2));
          result = bdResult;
          break;
      }
    }

    return result;
  }

  /**
   * Subtracts two objects.
   * 
   * @param op1
   * @param op2
   * @return The difference
   */
  public static Number subtract(final Number op1, final Number op2)
  {
    Number result = null;

    if (op1 == null || op2 == null)
    {
      result = null;
    }
    else
    {
      final int calcBase = findCalculationBase(op1, op2);

      switch (calcBase) {
        case BASE_LONG:
          final long l1 = op1.longValue();
          final long l2 = op2.longValue();

          // we check the sign bits of the two original numbers
          // and the result and if the operands have different signs and the result's
          // sign differs from the first operand, the operation lead to a long overflow!
          final long n = l1 - l2;
          // Overflow happens only when the operands differ in sign and the result takes the sign
          // of l2 instead of l1. (~l2 ^ n) < 0 tests that n has the same sign as l2. Example:
          // Long.MIN_VALUE - 1 wraps to Long.MAX_VALUE, so the result is redone as a BigInteger.
          if (((n ^ l1) < 0) && ((~l2 ^ n) < 0))
          {
            // calculate result with BigInteger to prevent long from overflowing
            final BigInteger biResult = toBigInteger(op1).subtract(toBigInteger(op2));
            result = biResult;
          }
          else
          {
            result = wrapPrimitive(n, op1, op2);
          }
          break;

        case BASE_FLOAT:
          final float fResult = op1.floatValue() - op2.floatValue();
          result = new Float(fResult);
          break;

        case BASE_DOUBLE:
          final double dResult = op1.doubleValue() - op2.doubleValue();
          result = new Double(dResult);
          break;

        case BASE_BIGINTEGER:
          final BigInteger birResult = toBigInteger(op1).subtract(toBigInteger(op2));
          result = birResult;
          break;

        default:
          final BigDecimal bdResult = toBigDecimal(op1).subtract(toBigDecimal(op2));
          result = bdResult;
          break;
      }
    }

    return result;
  }

  /**
   * Multiplies two objects.
   * 
   * @param op1
   * @param op2
   * @return The product
   */
  public static Number multiply(final Number op1, final Number op2)
  {
    Number result = null;

    if (op1 == null || op2 == null)
    {
      result = null;
    }
    else
    {
      final int calcBase = findCalculationBase(op1, op2);
      switch (calcBase) {
        case BASE_LONG:
        {
          final long l1 = op1.longValue();
          final long l2 = op2.longValue();

          // with multiplication it is easy to check, if a overflow occured. We just have
          // to divide the result by one of the operands and check the == operation
          // if both are not equal, it was a overflow
          final long n = l1 * l2;
          // l2 == 0 gives a product of 0, which cannot overflow; the guard also keeps the check
          // from dividing by zero.
          if (l2 != 0 && (n / l2) != l1)
          {
            // multiply the two BigInteger values
            final BigInteger biResult = toBigInteger(op1).multiply(toBigInteger(op2));
            result = biResult;
          }
          else
          {
            result = wrapPrimitive(n, op1, op2);
          }
          break;
        }
        case BASE_FLOAT:
          final float fResult = op1.floatValue() * op2.floatValue();
          result = new Float(fResult);
          break;

        case BASE_DOUBLE:
          final double dResult = op1.doubleValue() * op2.doubleValue();
          result = new Double(dResult);
          break;

        case BASE_BIGINTEGER:
          final BigInteger birResult = toBigInteger(op1).multiply(toBigInteger(op2));
          result = birResult;
          break;

        default:
          // The product keeps the full scale of both operands.
          final BigDecimal bdResult = toBigDecimal(op1).multiply(toBigDecimal(op2));
          result = bdResult;
          break;
      }
    }
    return result;
  }

  /**
   * Converts a Number into a BigDecimal.
   * 
   * @param n The number to be converted
   * @return The converted number as a BigDecimal.
   */
  public static BigDecimal toBigDecimal(final Number n)
  {
    BigDecimal bdResult = null;
    if (n == null)
    {
      bdResult = null;
    }
    else if (n instanceof BigDecimal)
    {
      bdResult = (BigDecimal) n;
    }
    else if (n instanceof BigInteger)
    {
      bdResult = new BigDecimal((BigInteger) n);
    }
    else if (isInteger(n))
    {
      bdResult = BigDecimal.valueOf(n.longValue());
    }
    else
    {
      // new BigDecimal(double) keeps the exact binary expansion, e.g. 0.1f becomes
      // 0.100000001490116119384765625.
      bdResult = new BigDecimal(n.doubleValue());
    }
    return bdResult;
  }

  /**
   * Converts a Number into a BigInteger.
   * 
   * @param n The number to be converted
   * @return The converted number as a BigInteger.
   */
  public static BigInteger toBigInteger(final Number n)
  {
    BigInteger biResult = null;

    if (n == null)
    {
      biResult = null;
    }
    else if (n instanceof BigInteger)
    {
      biResult = (BigInteger) n;
    }
    else
    {
      biResult = BigInteger.valueOf(n.longValue());
    }
    return biResult;
  }

  /**
   * Wraps a long into the smallest possible primitive data type.
   * 
   * @param value The primieval long value
   * @param op1 The first operand, which was used for calculation
   * @param op2 The second operand, which was also used for calculation
   * @return The type with the smallest size in memory
   */
  private static Number wrapPrimitive(final long value, final Number op1, final Number op2)
  {
    Number result = null;
    // determine which of the arguments has the greater range
    if (typesBySize.indexOf(op1.getClass()) > typesBySize.indexOf(op2.getClass()))
    {
      result = wrapPrimitive(value, op1.getClass());
    }
    else
    {
      result = wrapPrimitive(value, op2.getClass());
    }
    return result;

  }

  /**
   * Wraps a long into the smallest possible primitive data type.
   * 
   * @param value The primieval long value
   * @param type The class of the primitive data type, which should be the least bounding
   * object
   * @return The type with the smallest size in memory
   */
  public static Number wrapPrimitive(final long value, Class<?> type)
  {
    // find the smallest bounding type
    if (type == Byte.class)
    {
      if ((value > Byte.MAX_VALUE) || (value < Byte.MIN_VALUE))
      {
        type = Short.class;
      }
      else
      {
        return (byte) value;
      }
    }
    if (type == Short.class)
    {
      if ((value > Short.MAX_VALUE) || (value < Short.MIN_VALUE))
      {
        type = Integer.class;
      }
      else
      {
        return (short) value;
      }
    }
    if (type == Integer.class)
    {
      if ((value > Integer.MAX_VALUE) || (value < Integer.MIN_VALUE))
      {
        type = Long.class;
      }
      else
      {
        return (int) value;
      }
    }

    if (type == Long.class)
    {
      return Long.valueOf(value);
    }
    else
    {
      return BigInteger.valueOf(value);
    }
  }

  private static int findCalculationBase(final Number op1, final Number op2)
  {
    int calcBase = BASE_LONG;

    final boolean op1Int = isInteger(op1);
    final boolean op2Int = isInteger(op2);

    if ((op1 instanceof BigDecimal) || (op2 instanceof BigDecimal))
    {
      calcBase = BASE_BIGDECIMAL;
    }
    else if ((op1Int && op2Int || !(op1 instanceof BigInteger) && !(op2 instanceof BigInteger)))
    {
      if (op1Int && op2Int)
      {
        if ((op1 instanceof BigInteger) || (op2 instanceof BigInteger))
        {
          calcBase = BASE_BIGINTEGER;
        }
        else
        {
          calcBase = BASE_LONG;
        }
      }
      else if ((op1 instanceof Double) || (op2 instanceof Double))
      {
        calcBase = BASE_DOUBLE;
      }
      else
      {
        calcBase = BASE_FLOAT;
      }
    }
    else
    {
      calcBase = BASE_BIGDECIMAL;
    }

    return calcBase;
  }

  public static Number modulo(final Number op1, final Number op2) throws ArithmeticException
  {
    Number result = null;
    if (op1 == null || op2 == null)
    {
      result = null;
    }
    else
    {
      final int calcBase = findCalculationBase(op1, op2);
      switch (calcBase) {
        case BASE_LONG:
          // Long % takes the dividend's sign (-7 % 3 is -1) and throws ArithmeticException for a
          // zero divisor. Float and double % by zero give NaN.
          result = wrapPrimitive(op1.longValue() % op2.longValue(), op1, op2);
          break;

        case BASE_FLOAT:
          result = new Float(op1.floatValue() % op2.floatValue());
          break;

        case BASE_DOUBLE:
          result = new Double(op1.doubleValue() % op2.doubleValue());
          break;

        case BASE_BIGINTEGER:
          // BigInteger.mod never returns a negative result (-7 mod 3 is 2) and throws
          // ArithmeticException for a modulus of zero or below.
          result = toBigInteger(op1).mod(toBigInteger(op2));
          break;

        default:
          throw new ArithmeticException("Cannot calculate the modulo of BigDecimals.");
      }
    }
    return result;
  }

  /**
   * Compares two Number objects.
   * 
   * @param op1 The first object to be compared.
   * @param op2 The second object to be compared.
   * @return -1 if op1 < op2, 0 if op1 = op2 and +1 if op1 > op2.
   */
  public static int compare(final Number op1, final Number op2)
  {
    int result;

    // null orders before any number, and two nulls are equal.
    if (op1 == null && op2 == null)
    {
      result = 0;
    }
    else if (op1 == null)
    {
      result = -1;
    }
    else if (op2 == null)
    {
      result = 1;
    }
    else
    {
      final int calcBase = findCalculationBase(op1, op2);
      switch (calcBase) {
        case BASE_LONG:
          final long l1 = op1.longValue();
          final long l2 = op2.longValue();
          // Explicit comparisons avoid the overflow that returning l1 - l2 would risk.
          result = (l1 < l2 ? -1 : (l1 > l2 ? 1 : 0));
          break;

        case BASE_FLOAT:
          final float f1 = op1.floatValue();
          final float f2 = op2.floatValue();
          // Every comparison with NaN is false, so NaN compares as 0 against anything.
          result = (f1 < f2 ? -1 : (f1 > f2 ? 1 : 0));
          break;

        case BASE_DOUBLE:
          final double d1 = op1.doubleValue();
          final double d2 = op2.doubleValue();
          result = (d1 < d2 ? -1 : (d1 > d2 ? 1 : 0));
          break;

        case BASE_BIGINTEGER:
          result = toBigInteger(op1).compareTo(toBigInteger(op2));
          break;

        default:
          result = toBigDecimal(op1).compareTo(toBigDecimal(op2));
          break;
      }
    }
    return result;
  }

  /**
   * Find out if the passed number is an integral number or not.
   * 
   * @param n A number or null for which the guess is done.
   * @return True if the passed number is a Byte, Short, Integer, Long or BigInteger.
   */
  public static boolean isInteger(final Number n)
  {
    return n == null ? false : ints.containsKey(n.getClass());
  }

  /**
   * Find out if the passed string is an Integer or not.
   * 
   * @param n A string for which the guess is done.
   * @return True if the passed string is an integer number.
   */
  public static boolean isInteger(final String n)
  {
    // Pattern.matcher throws NullPointerException for a null string. At least one digit is
    // required, so a lone sign does not match.
    final Matcher matcher = INTEGER_PATTERN.matcher(n);
    return matcher.matches();
  }

  /**
   * Find out if the passed string of a double
   * 
   * @param n A string for which the guess is done.
   * @return True if the passed n is an double.
   */
  public static boolean isDouble(final String n)
  {
    // Only an optional sign followed by digits and dots is accepted; exponent forms such as "1e5"
    // do not match.
    final Matcher matcher = DOUBLE_PATTERN.matcher(n);
    return matcher.matches();
  }

  /**
   * 判断是否为百分型
   */
  public static boolean isPercentage(final String str)
  {
    // Accepts forms like "12%", "-1.5%" and ".5%"; the % sign is required.
    return PERCENTAGE_PATTERN.matcher(str).matches();
  }

  public static boolean isEquals(final Integer integer1, final Integer integer2)
  {
    if (integer1 == null && integer2 == null)
    {
      return true;
    }
    else if (integer1 == null || integer2 == null)
    {
      return false;
    }
    else
    {
      // Compares the int values; == on Integer objects compares identity and only matches reliably
      // for cached small values.
      return integer1.intValue() == integer2.intValue();
    }
  }
}
