/*
 * Shows a whole number as a row of fixed-width character columns and, each time the text changes,
 * rolls the changed digits from the old value to the new one. setText parses the text into a long
 * and hands the new and old values to the inner DrawableInfo. DrawableInfo aligns the two
 * formatted strings by their last column and builds per-column current, next, origin and target
 * characters, pixel offsets and directions. A ValueAnimator counting from 0 to 100 drives
 * DrawableInfo.onAnimationUpdate and a redraw on each frame. onDraw then draws either the settled
 * characters or, for each moving column, the current and next character shifted vertically inside
 * a one-line clip, optionally under a two-color linear gradient.
 */
package com.alibaba.dt.opm.oneui.text;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import com.alibaba.dt.op.lang.util.MathUtil;
import com.alibaba.dt.op.lang.util.StringUtil;
import com.alibaba.dt.opm.oneui.R;
import com.alibaba.dt.opm.util.LogUtil;

/**
 * 数据滚动动画展示
 */
public class NumberView extends TextView implements ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {

    /**
     * Chosen by the animDirectionType attribute: SINGLE rolls every changed digit upward, wrapping
     * past 9 to 0, while NATURE rolls up when the new digit is larger and down when it is smaller.
     */
    enum AnimDirectionType {
        SINGLE(0), //只向上
        NATURE(1), //无规律，大于向下，小于向上
        ;
        private int value;

        private AnimDirectionType(int value) {
            this.value = value;
        }

        /**
         * Linear scan over the constants; returns null when no constant carries the given value,
         * so an unknown attribute value leaves the direction type null.
         */
        public static AnimDirectionType parse(int value) {
            for (AnimDirectionType animDirectionType : AnimDirectionType.values()) {
                if (animDirectionType.value == value) {
                    return animDirectionType;
                }
            }
            return null;
        }

        public int getValue() {
            return value;
        }
        
    }

    /**
     * initCharWidth measures digits and the separator from these arrays; any drawn character
     * outside '0' to '9' takes the separator's column width.
     */
    final protected static char[] numberChars = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};
    final protected static char[] separatorChars = {','};
    /**
     * The animator counts integers from 0 to this value; onAnimationUpdate divides by it to get a
     * fraction from 0 to 1, e.g. 37 gives 0.37.
     */
    final protected static int MAX_ANIMATION_VALUE = 100;
    final protected static int DEFAULT_ANIM_DURATION = 1000;
    /**
     * White doubles as the 'not set' marker: a gradient is built only when both colors differ from
     * it, and separators get their own color only when mSeperatorColor differs from it.
     */
    final protected static int DEFAULT_LINEAR_GRADIENT_COLOR = Color.WHITE;
    /**
     * Degrees, used modulo 360 and only when a multiple of 45; 315 runs the gradient from top-left
     * to bottom-right.
     */
    final protected static int DEFAULT_LINEAR_GRADIENT_ANGLE = 315;

    /**
     * Stays null until initDrawableInfo has parsed non-blank text; setText, resetOffsets and
     * resetLinearGradient check for this.
     */
    private DrawableInfo mDrawableInfo;
    private ValueAnimator animator;

    private long mValue = 0;
    /**
     * Value the next change rolls from; it is updated right after each DrawableInfo change, so the
     * following setText animates from the value just shown.
     */
    private long mOldValue = 0;
    private boolean isAnimating;
    private int mMaxNumberWidth; //单个数字最大的width
    /**
     * Ceiled width of the one separator character, used for every non-digit column.
     */
    private int mSeparatorWidth;

    protected Paint mPaint;

    //visible region = 目前控件的相关属性值

    protected LinearGradient mLinearGradient = null;
    //getMeasuredWidth
    protected int mViewWidth = 0;
    //getMeasuredHeight
    protected int mViewHeight = 0;
    //lineheight
    protected int mLineHeight = 0;
    //基线
    protected int mAscent = 0;
    //静止文本Xoffset
    protected int mXOffset = 0;
    //滚动文本Xoffset
    protected int mXOffsetAnim = 0;
    //文本Yoffset
    protected int mYOffset = 0;

    //AnimDirectionType
    private AnimDirectionType mAnimDirectionType = AnimDirectionType.SINGLE;
    //Linear Gradient StartColor
    private int mLinearGradientStartColor = DEFAULT_LINEAR_GRADIENT_COLOR;
    //Linear Gradient EndColor
    private int mLinearGradientEndColor = DEFAULT_LINEAR_GRADIENT_COLOR;
    //Linear Gradient 角度
    private int mLinearGradientAngle = DEFAULT_LINEAR_GRADIENT_ANGLE;
    //动画时长
    private int mAnimDuration = DEFAULT_ANIM_DURATION;
    //逗号颜色
    private int mSeperatorColor = DEFAULT_LINEAR_GRADIENT_COLOR;

    public NumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NumberViewAttrs);
        mAnimDirectionType = AnimDirectionType.parse(a.getInt(R.styleable.NumberViewAttrs_animDirectionType, AnimDirectionType.SINGLE.getValue()));
        mLinearGradientStartColor = a.getColor(R.styleable.NumberViewAttrs_linearGradientStartColor, DEFAULT_LINEAR_GRADIENT_COLOR);
        mLinearGradientEndColor = a.getColor(R.styleable.NumberViewAttrs_linearGradientEndColor, DEFAULT_LINEAR_GRADIENT_COLOR);
        mAnimDuration = a.getInt(R.styleable.NumberViewAttrs_animDuration, DEFAULT_ANIM_DURATION);
        mLinearGradientAngle = a.getInt(R.styleable.NumberViewAttrs_linearGradientAngle, DEFAULT_LINEAR_GRADIENT_ANGLE);
        mSeperatorColor = a.getColor(R.styleable.NumberViewAttrs_separatorColor, DEFAULT_LINEAR_GRADIENT_COLOR);
        a.recycle();

        // mPaint is the TextView's own paint object; CENTER alignment means each x given to
        // drawText is the middle of a column slot rather than its left edge.
        mPaint = getPaint();
        mPaint.setTextAlign(Paint.Align.CENTER);

        Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
        // Line height and ascent are read once from the paint here; e.g. ascent -29.6 and descent
        // 7.8 give mLineHeight ceil(37.4) = 38 and mAscent 30. They size the view, the clip
        // rectangle and the baseline offsets.
        mLineHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
        mAscent = (int) Math.ceil(Math.abs(fontMetrics.ascent));

        // Must run before initDrawableInfo, because changeDrawableValue measures column widths
        // with mMaxNumberWidth and mSeparatorWidth.
        initCharWidth();
        // Field initializers run after the superclass constructor, so any value setText stored
        // during it is back at 0 here; the current text is parsed again to build the first
        // DrawableInfo with 0 as its old value.
        initDrawableInfo(getText());
        // Starts the first roll, from 0 to the parsed value.
        resetAnimator();
    }

    public NumberView(Context context) {
        this(context, null);
    }

    public long getmValue() {
        return mValue;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int width;
        int height;

        //Measure Width
        if (widthMode == MeasureSpec.EXACTLY) {
            //Must be this size
            width = widthSize;
        } else {
            // animWidth counts every aligned column, including leading zeros padded in from a
            // longer old value, so the rolling text fits as well as the settled text.
            int textWidth = mDrawableInfo.getAnimWidth();
            width = textWidth + getCompoundPaddingLeft() + getCompoundPaddingRight();
            //Respect AT_MOST value if that was what is called for by measureSpec
            width = Math.max(width, getSuggestedMinimumWidth());
            if (widthMode == MeasureSpec.AT_MOST) {
                width = Math.min(widthSize, width);
            }
        }

        //Measure Height
        if (heightMode == MeasureSpec.EXACTLY) {
            //Must be this size
            height = heightSize;
        } else {
            // Height is exactly one text line plus vertical padding.
            int pad = getCompoundPaddingTop() + getCompoundPaddingBottom() + mLineHeight;
            height = pad;
            //Respect AT_MOST value if that was what is called for by measureSpec
            height = Math.max(height, getSuggestedMinimumHeight());
            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(heightSize, height);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        //control 可见区域
        mViewWidth = getMeasuredWidth();
        mViewHeight = getMeasuredHeight();

        //control 滚动文本x,y偏移量
        resetOffsets();

        // The gradient is placed using the offsets just computed, so it must come after
        // resetOffsets.
        resetLinearGradient();
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(text, type);

        try {
            // Text is parsed as a double and truncated toward zero: "12.7" gives 12 and "-3.9"
            // gives -3; values beyond the long range saturate at Long.MAX_VALUE or Long.MIN_VALUE.
            mValue = (long) Double.parseDouble(text.toString().trim());
        } catch (Exception e) {
            LogUtil.e(e, "NumberView only apply for number value. text=[" + text + "] is invalid.");
            // Blank or non-numeric text is replaced by "0", which re-enters this method and sets
            // mValue to 0.
            setText("0");
            return;
        }

        // mDrawableInfo is null during construction and while no non-blank text has been parsed;
        // in those cases only mValue is updated.
        if (null != mDrawableInfo) {
            // Width is compared before and after the change so layout is requested only when the
            // column count or the mix of digit and separator columns changes.
            int oldAnimWidth = mDrawableInfo.getAnimWidth();
            mDrawableInfo.changeDrawableValue(mValue, mOldValue);
            mOldValue = mValue;

            int newAnimWidth = mDrawableInfo.getAnimWidth();
            if (oldAnimWidth != newAnimWidth) {
                requestLayout();
            }
            // Ends any running roll, then starts a new one from the value just replaced.
            resetAnimator();
        }
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        canvas.save();
        // When not animating, values holds the target characters that onAnimationEnd copied over.
        char[] values = mDrawableInfo.getValues();
        if (!isAnimating) {
            //没有动画直接绘制
            int xOffset = mXOffset; //绘制开始位置
            // mXOffset is the left edge of the settled text after gravity and padding, and
            // mYOffset is its baseline; the clip spans one line upward from baseline minus ascent.
            int yOffset = mYOffset; //绘制开始位置

            //clip canvas rect, xOffset,yOffset开始位置，Math.min(mViewWidth, mDrawableInfo.getWidth() + xOffset)取较小width,lineHeight高偏移量
            canvas.clipRect(xOffset, yOffset - mAscent, Math.min(mViewWidth, mDrawableInfo.getWidth() + xOffset), yOffset - mAscent + mLineHeight);

            // Stays false until the first character worth drawing; with values "0,042" only "42"
            // is drawn, each slot advancing by its column width.
            boolean isStart = false;
            for (int i = 0, N = values.length; i < N; i++) {
                if (!isStart) {
                    // ',' sorts below '0', so leading separators are skipped along with leading
                    // zeros. The last char is always drawn, so a value of 0 still shows "0". A '-'
                    // just before the first nonzero digit is the sign and is drawn.
                    if (i < N - 1 && !(values[i] == '-' && values[i + 1] > '0' && values[i + 1] <= '9') && (values[i] <= '0' || values[i] > '9')) { //首位字符<=0时不绘制，即首位的0不绘制
                        continue;
                    }
                }
                isStart = true;
                // Digits share the widest digit's width so columns stay put as digits change; x is
                // the slot's center because the paint is center-aligned, e.g. a 20-pixel slot
                // starting at 10 is drawn at 20.
                int valueWidth = (values[i] <= '9' && values[i] >= '0') ? mMaxNumberWidth : mSeparatorWidth;
                drawText(values, i, xOffset + (valueWidth >> 1), yOffset, mPaint, canvas);
                xOffset += valueWidth;
            }
        } else {
            //存在滚动动画
            char[] nextValues = mDrawableInfo.getNextValues(); //下个值
            // yOffsets holds each column's progress within one step in pixels; directions holds 0
            // for still columns, 1 for upward and -1 for downward rolls.
            int[] yOffsets = mDrawableInfo.getyOffsets(); //动画滚动的偏移量
            byte[] directions = mDrawableInfo.getDirections();
            // The rolling layout starts from mXOffsetAnim because it also draws the leading padded
            // columns that the settled layout skips.
            int xOffset = mXOffsetAnim;
            int yOffset = mYOffset;

            //clip canvas rect, xOffset,yOffset开始位置，Math.min(mViewWidth, mDrawableInfo.getAnimWidth() + xOffset)取较小width,lineHeight高偏移量
            canvas.clipRect(xOffset, yOffset - mAscent, Math.min(mViewWidth, mDrawableInfo.getAnimWidth() + xOffset), yOffset - mAscent + mLineHeight);
            for (int i = 0, N = values.length; i < N; i++) {
                int valueWidth = (values[i] <= '9' && values[i] >= '0') ? mMaxNumberWidth : mSeparatorWidth;
                // Still columns, such as unchanged digits and separators, are drawn once at the
                // baseline.
                if (directions[i] == 0) {
                    //无动画
                    drawText(values, i, xOffset + (valueWidth >> 1), yOffset, mPaint, canvas);
                } else {
                    // For an upward roll with baseline 50, mLineHeight 40 and offset 10, the
                    // current character is drawn at 40 and the next at 80, one line below, so both
                    // move up together; a downward roll mirrors this with the next character one
                    // line above.
                    int valueYOffset = directions[i] > 0 ? yOffset - yOffsets[i] : yOffset + yOffsets[i];
                    //下一个值的偏移量
                    int nextYOffset = directions[i] > 0 ? valueYOffset + mLineHeight : valueYOffset - mLineHeight;

                    drawText(values, i, xOffset + (valueWidth >> 1), valueYOffset, mPaint, canvas);
                    // The clip hides whatever part of the two characters lies outside the one-line
                    // band.
                    drawText(nextValues, i, xOffset + (valueWidth >> 1), nextYOffset, mPaint, canvas);
                }
                xOffset += valueWidth;
            }
        }
        // Restoring drops the clip so it does not carry into later drawing on this canvas.
        canvas.restore();
    }

    /**
     * 绘制文字
     * @param values char[]
     * @param i 索引
     * @param x 偏移量
     * @param y 偏移量
     * @param paint Paint画笔
     * @param canvas Canvas
     */
    private void drawText(char[] values, int i, float x, float y, Paint paint, Canvas canvas) {
        // With a gradient shader set, colors are left alone; without one, the color is switched
        // per character only if a separator color was set, digits taking the text color and
        // separators mSeperatorColor.
        if (null == mLinearGradient) {
            if (mSeperatorColor != DEFAULT_LINEAR_GRADIENT_COLOR) {
                if (values[i] <= '9' && values[i] >= '0') {
                    paint.setColor(getCurrentTextColor());
                } else {
                    paint.setColor(mSeperatorColor);
                }
            }
        }
        // Draws exactly one character, the one at index i.
        canvas.drawText(values, i, 1, x, y, paint);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animated value is an Integer from 0 to 100, so progress moves in steps of 0.01.
        int ratio = (int) animation.getAnimatedValue();
        mDrawableInfo.onAnimationUpdate(ratio / (float) MAX_ANIMATION_VALUE);
        invalidate();
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // isAnimating selects the rolling branch in onDraw.
        isAnimating = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        isAnimating = false;
        // Copies the target characters into values so the settled drawing shows the new number.
        mDrawableInfo.onAnimationEnd();
        invalidate();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        isAnimating = false;
        // A cancel is handled like an end, so the target characters are shown at once.
        mDrawableInfo.onAnimationEnd();
        invalidate();
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        isAnimating = true;
    }

    /**
     * 初始化数字宽度，数字最大宽度与字符分隔符宽度
     */
    private void initCharWidth() {
        // Each digit is measured alone and ceiled, and the widest becomes the common digit column
        // width; starting at -1 lets any measured width replace it.
        int tempWidth = -1;
        for (int i = 0, len = numberChars.length; i < len; i++) {
            int temp = (int) Math.ceil(mPaint.measureText(numberChars, i, 1));
            if (tempWidth < temp) {
                tempWidth = temp;
            }
        }
        mMaxNumberWidth = tempWidth;
        tempWidth = -1;
        for (int i = 0, len = separatorChars.length; i < len; i++) {
            int temp = (int) Math.ceil(mPaint.measureText(separatorChars, i, 1));
            if (tempWidth < temp) {
                tempWidth = temp;
            }
        }
        mSeparatorWidth = tempWidth;
    }

    /**
     * 初始化 DrawableInfo
     * @param text CharSequence text
     */
    private void initDrawableInfo(CharSequence text) {
        // Null or blank text leaves mDrawableInfo null; unlike setText, non-numeric text here
        // throws instead of falling back to "0".
        if (null != text) {
            String value = text.toString();
            if (!StringUtil.isBlank(value)) {
                //只支持number值
                try {
                    mValue = (long) Double.parseDouble(value.trim());
                } catch (Exception e) {
                    throw new IllegalArgumentException("NumberView only apply for number value.");
                }

                // mDrawableInfo is assigned only after this constructor returns, so the
                // resetOffsets and resetLinearGradient calls inside it return early; onSizeChanged
                // fills in offsets and gradient later.
                mDrawableInfo = new DrawableInfo(mValue, mOldValue);
                mOldValue = mValue;
            }
        }
    }

    /**
     * 重置动画
     */
    private void resetAnimator() {
        // end() jumps a running roll to its end, firing onAnimationEnd, before the same animator
        // is restarted.
        if (null != animator && animator.isRunning()) {
            animator.end();
        }
        // The animator is built once and reused, so mAnimDuration is read only on the first call;
        // the view registers itself for both frame updates and lifecycle callbacks.
        if (null == animator) {
            animator = ValueAnimator.ofInt(0, MAX_ANIMATION_VALUE);
            animator.setDuration(mAnimDuration).setStartDelay(10);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.setRepeatCount(0);
            animator.setRepeatMode(ValueAnimator.RESTART);
            animator.addUpdateListener(this);
            animator.addListener(this);
        }

        animator.start();
    }

    //preFix为true时不计算首部的0和分隔符
    private int measureTextWidth(char[] values, boolean preFix) {
        // Uses the same skip rule as the settled branch of onDraw, so the width matches what is
        // drawn there; with preFix false every column counts.
        int width = 0;
        if (null != values) {
            boolean isStart = false;
            for (int i = 0, N = values.length; i < N; i++) {
                if (preFix && !isStart) {
                        if (i < N - 1 && !(values[i] == '-' && values[i + 1] > '0' && values[i + 1] <= '9') && (values[i] <= '0' || values[i] > '9')) { //首位字符<=0时不绘制，即首位的0不绘制
                            continue;
                        }
                }
                isStart = true;
                // For example "0,042" with digit width 20 and separator width 8 gives 40 with
                // preFix and 88 without.
                width += (values[i] <= '9' && values[i] >= '0') ? mMaxNumberWidth : mSeparatorWidth;
            }
        }
        return width;
    }

    /**
     * 重置绘制的x,y偏移量
     */
    private void resetOffsets() {
        // Returns early both before the first DrawableInfo exists and while one is being
        // constructed.
        if (null == mDrawableInfo) {
            return;
        }
        int verticalGravity = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
        int horizontalGravity = getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK;

        // Settled and rolling layouts get separate x offsets because their widths differ; e.g.
        // mViewWidth 200, width 60, padding 10 left and 14 right gives (200 - 60 + 10 - 14) >> 1 =
        // 68.
        switch (horizontalGravity) {
            case Gravity.CENTER_HORIZONTAL:
                mXOffset = (mViewWidth - mDrawableInfo.getWidth() + getCompoundPaddingLeft() - getCompoundPaddingRight()) >> 1;
                mXOffsetAnim = (mViewWidth - mDrawableInfo.getAnimWidth() + getCompoundPaddingLeft() - getCompoundPaddingRight()) >> 1;
                break;
            case Gravity.END:
            case Gravity.RIGHT:
                // Right-aligned: the text ends at the right padding edge.
                mXOffset = mViewWidth - mDrawableInfo.getWidth() - getCompoundPaddingRight();
                mXOffsetAnim = mViewWidth - mDrawableInfo.getAnimWidth() - getCompoundPaddingRight();
                break;
            case Gravity.START:
            case Gravity.LEFT:
            default:
                // Any other horizontal gravity, including none, puts both layouts at the left
                // padding.
                mXOffset = mXOffsetAnim = getCompoundPaddingLeft();
                break;
        }
        // mYOffset is a baseline: the top of the text line plus mAscent.
        switch (verticalGravity) {
            case Gravity.CENTER_VERTICAL:
                mYOffset = ((mViewHeight - mLineHeight + getCompoundPaddingTop() - getCompoundPaddingBottom()) >> 1) + mAscent;
                break;
            case Gravity.BOTTOM:
                mYOffset = mViewHeight - mLineHeight - getCompoundPaddingBottom() + mAscent;
                break;
            case Gravity.TOP:
            default:
                mYOffset = getCompoundPaddingTop() + mAscent;
                break;
        }
    }

    /**
     * Builds the shader from the current offsets and widths; both callers run it right after
     * resetOffsets, and it does nothing until a DrawableInfo exists.
     */
    private void resetLinearGradient() {
        if (null == mDrawableInfo) {
            return;
        }
        if (mLinearGradientStartColor != DEFAULT_LINEAR_GRADIENT_COLOR && mLinearGradientEndColor != DEFAULT_LINEAR_GRADIENT_COLOR) {

            //针对不同的Gravity以及Drawable宽度问题，只要开始X,Y坐标以及角度确定就行
            if (mLinearGradientAngle % 45 != 0) {
                // Angles that are not a multiple of 45 leave any earlier shader and color
                // unchanged.
                return;
            }

            int linearX0, linearY0, linearX1, linearY1;
            // Java's % keeps the sign, so 405 becomes 45 while -45 stays -45 and falls to the
            // default case.
            int angle = mLinearGradientAngle % 360;
            //left - top, right - down
            int leftTopXOffset = Math.min(mXOffset, mXOffsetAnim) + (int) (0.1 * mDrawableInfo.getWidth());
            int leftTopYOffset = mYOffset - mAscent;
            int rightDownXOffset = Math.max(mXOffset + mDrawableInfo.getWidth(), mXOffsetAnim + mDrawableInfo.getAnimWidth()) - (int) (0.1 * mDrawableInfo.getWidth());
            int rightDownYOffset = leftTopYOffset + mLineHeight;

            // Angles run counter-clockwise on screen: 90 goes from the bottom edge to the top, 270
            // from the top to the bottom.
            switch (angle) {
                case 0: //向右
                    linearX0 = leftTopXOffset;
                    linearY0 = leftTopYOffset;
                    linearX1 = rightDownXOffset;
                    linearY1 = leftTopYOffset;
                    break;
                case 45: //右上
                    linearX0 = leftTopXOffset;
                    linearY0 = rightDownYOffset;
                    linearX1 = rightDownXOffset;
                    linearY1 = leftTopYOffset;
                    break;
                case 90: //向上
                    linearX0 = leftTopXOffset;
                    linearY0 = rightDownYOffset;
                    linearX1 = leftTopXOffset;
                    linearY1 = leftTopYOffset;
                    break;
                case 135: //左上
                    linearX0 = rightDownXOffset;
                    linearY0 = rightDownYOffset;
                    linearX1 = leftTopXOffset;
                    linearY1 = leftTopYOffset;
                    break;
                case 180: //向左
                    linearX0 = rightDownXOffset;
                    linearY0 = leftTopYOffset;
                    linearX1 = leftTopXOffset;
                    linearY1 = leftTopYOffset;
                    break;
                case 225: //左下
                    linearX0 = rightDownXOffset;
                    linearY0 = leftTopYOffset;
                    linearX1 = leftTopXOffset;
                    linearY1 = rightDownYOffset;
                    break;
                case 270: //向下
                    linearX0 = leftTopXOffset;
                    linearY0 = leftTopYOffset;
                    linearX1 = leftTopXOffset;
                    linearY1 = rightDownYOffset;
                    break;
                case 315: //右下
                default:
                    linearX0 = leftTopXOffset;
                    linearY0 = leftTopYOffset;
                    linearX1 = rightDownXOffset;
                    linearY1 = rightDownYOffset;
                    break;
            }

            // CLAMP extends the end colors beyond the gradient line; set on the view's paint, the
            // shader colors every character drawn.
            mLinearGradient = new LinearGradient(linearX0, linearY0, linearX1, linearY1, new int[]{mLinearGradientStartColor, mLinearGradientEndColor}, null, Shader.TileMode.CLAMP);
            mPaint.setShader(mLinearGradient);
        } else {
            //未设置颜色渐变，采用TextView的颜色
            mPaint.setColor(getCurrentTextColor());
        }
    }

    /**
     * Per-column drawing state for one change from an old to a new value, rebuilt whole by
     * changeDrawableValue and advanced by onAnimationUpdate.
     */
    class DrawableInfo {
        private final int CHAR0 = '0'; //48
        /**
         * Parallel arrays indexed by column: originValues holds the old characters, targetValues
         * the new ones, values and nextValues the character drawn now and the one rolling in,
         * yOffsets the pixel progress within a step.
         */
        private char[] originValues;
        private char[] values;
        private char[] targetValues;
        private char[] nextValues;
        private int[] yOffsets;
        private byte[] directions;
        private int width;
        private int animWidth;

        public DrawableInfo(long value, long oldValue) {
            changeDrawableValue(value, oldValue);
        }

        public void changeDrawableValue(long newValue, long oldValue) {
            // Both values are formatted with the same call; characters outside '0' to '9' in the
            // result are treated as separators.
            String valueStr = MathUtil.formatToString(newValue, 0, true, false);
            String oldValueStr = MathUtil.formatToString(oldValue, 0, true, false);
            int valueLength = valueStr.length();
            int oldValueLength = oldValueStr.length();
            // Arrays cover the longer string so every column of either value has a slot.
            int length = Math.max(valueLength, oldValueLength);

            values = new char[length];
            nextValues = new char[length];
            originValues = new char[length];
            targetValues = new char[length];
            yOffsets = new int[length];
            directions = new byte[length];

            //从末位开始对齐新旧值，较短的一方首部补0
            for (int i = 1; i <= length; i++) {
                // Columns are filled from the right; with formatted strings "98" and "103", length
                // is 3 and the old side reads "098".
                int index = length - i;
                char c1 = i <= valueLength ? valueStr.charAt(valueLength - i) : '0';
                char c2 = i <= oldValueLength ? oldValueStr.charAt(oldValueLength - i) : '0';
                char c;
                if ((c1 < '0' || c1 > '9') || (c2 < '0' || c2 > '9')) { //c1，c2至少有一个不是数字,取非数字的那个（优先c1），不做动画
                    c = (c1 >= '0' && c1 <= '9') ? c2 : c1;
                    c1 = c;
                    c2 = c;
                    directions[index] = 0;
                } else {
                    if (mAnimDirectionType == AnimDirectionType.SINGLE) {
                        // In SINGLE mode any change rolls up, even from 8 to 3, which then passes
                        // 9, 0, 1 and 2.
                        directions[index] = (byte) (c1 == c2 ? 0 : 1);
                    } else {
                        if (c1 == c2) {
                            directions[index] = 0;
                        } else {
                            if (c1 > c2) {
                                directions[index] = 1;
                            } else {
                                directions[index] = -1;
                            }
                        }
                    }
                    // Rolling columns start from the old digit.
                    c = c2;
                }
                values[index] = c;
                //只向上 且directions!=0且当前变化的字符是9，直接变化0
                if (directions[index] == 0 || mAnimDirectionType != AnimDirectionType.SINGLE || (values[index] != '9')) {
                    // nextValues is one step along the roll direction, e.g. an old '4' rolling
                    // down gives '3'.
                    nextValues[index] = directions[index] == 0 ? values[index] : (char) (values[index] + directions[index]);
                } else {
                    values[index] = '0';
                }
                originValues[index] = c2;
                targetValues[index] = c1;
            }

            // animWidth counts every column, while width skips leading zeros and separators,
            // matching the two branches of onDraw.
            animWidth = measureTextWidth(targetValues, false);
            width = measureTextWidth(targetValues, true);
            
            // These need mDrawableInfo, so they take effect only for changes after construction.
            resetOffsets();
            resetLinearGradient();
        }

        /**
         * 动画渐变值变化处理
         */
        public void onAnimationUpdate(float percent) {
            // percent is the fraction of the animation elapsed; each rolling column maps it to a
            // position between its old and new digit.
            for (int i = 0, N = originValues.length; i < N; i++) {
                if (directions[i] != 0) { //只处理需要动画的
                    if (mAnimDirectionType == AnimDirectionType.SINGLE) { //SINGLE，只向上
                        // Upward steps modulo 10: origin '8' and target '3' give (51 + 10 - 56) %
                        // 10 = 5; at percent 0.5, ratioNow is 2.5, (8 + 2.5) % 10 = 0.5, so values
                        // shows '0', next is '1', and with mLineHeight 40 the offset is ceil(0.5 *
                        // 40) = 20.
                        int diff = (targetValues[i] + 10 - originValues[i]) % 10;
                        float ratioNow = percent * diff;
                        values[i] = (char) (CHAR0 + ((originValues[i] - CHAR0 + ratioNow) % 10)); //向上滚动
                        if(values[i] == '9') {
                            nextValues[i] = '0';
                        } else {
                            nextValues[i] = (char) (values[i] + 1);
                        }
                        float ratioYNow = Math.abs(ratioNow);
                        // Only the fractional part of the progress becomes a pixel offset; the
                        // whole part is already in values.
                        yOffsets[i] = (int) Math.ceil((ratioYNow - (int)ratioYNow) * mLineHeight);
                    } else { //NATURE
                        // Signed difference; the cast truncates toward zero, so origin '7', target
                        // '2' and percent 0.3 give ratioNow -1.5, values '6', next '5' and an
                        // offset of half a line.
                        int diff = targetValues[i] - originValues[i];
                        float ratioNow = percent * diff;
                        values[i] = (char) (originValues[i] + (int) ratioNow);
                        nextValues[i] = (char) (values[i] + directions[i]);
                        float ratioYNow = Math.abs(ratioNow);
                        yOffsets[i] = (int) Math.ceil((ratioYNow - (int)ratioYNow) * mLineHeight);
                    }
                }
            }
        }

        public void onAnimationEnd() {
            // Settles every column on its target character; nextValues and yOffsets are left as
            // they are and the settled branch of onDraw does not read them.
            System.arraycopy(targetValues, 0, values, 0, targetValues.length);
        }

        /**
         * The getters return the live arrays, which the next change replaces and each update
         * rewrites.
         */
        public char[] getValues() {
            return values;
        }

        public char[] getNextValues() {
            return nextValues;
        }

        public int[] getyOffsets() {
            return yOffsets;
        }

        public byte[] getDirections() {
            return directions;
        }

        public int getWidth() {
            return width;
        }

        public int getAnimWidth() {
            return animWidth;
        }
    }

}
