package com.alibaba.dt.opm.util;

import com.alibaba.dt.op.lang.util.MathUtil;

/**
 * 单位换算<br/>
 * 该工具类目前包含：金额（元、分）
 */
public abstract class UnitUtil {

    /**
     * 元转分的乘率
     */
    public static final int YUAN_TO_FEN_MULTIPLE = 100;

    /**
     * A scale of 0 means the default conversions keep no decimal digits.
     */
    public static final int DEFAULT_PAY_AMT_MAX_SCALE = 0;

    public UnitUtil() {

    }

    /**
     * <p>
     * 分转元<br/>
     * 分转元（除法时不保留小数）
     * </p>
     *
     * @param fen 待转换的分（分）
     */
    public final static Number payAmtFenToYuan(Number fen) {
        // Uses scale 0, and 0 as the value returned when the conversion fails.
        return payAmtFenToYuan(fen, DEFAULT_PAY_AMT_MAX_SCALE, 0);
    }

    /**
     * <p>
     * 分转元<br/>
     * 分转元
     * </p>
     *
     * @param fen          待转换的分（分）
     * @param defaultValue 转换异常时默认值
     */
    public final static Number payAmtFenToYuan(Number fen, Number defaultValue) {
        return payAmtFenToYuan(fen, DEFAULT_PAY_AMT_MAX_SCALE, defaultValue);
    }

    /**
     * <p>
     * 分转元<br/>
     * 分转元
     * </p>
     *
     * @param fen          待转换的分（分）
     * @param maxScale     除法运算时保留小数
     * @param defaultValue 转换异常时默认值
     */
    public final static Number payAmtFenToYuan(Number fen, int maxScale, Number defaultValue) {
        // Fen is divided by 100. Both maxScale and defaultValue are passed unchanged to
        // MathUtil.divide, which handles rounding and failure.
        return MathUtil.divide(fen, YUAN_TO_FEN_MULTIPLE, maxScale, defaultValue);
    }

}
