/*
 * Draws a horizontal progress bar as a custom View: a grey rounded track, a reached bar over it,
 * an optional circle at the bar's end, and optional hint and value text. Callers pass progress as
 * a fraction (0.5 means half), which is stored times 100, so the internal maximum is 100.
 * setAutoProgress animates a ValueAnimator from the shown value toward the target, capped at the
 * maximum; onAnimationEnd then runs a second leg past the maximum, capped at mExceedMax. Each
 * animation frame writes mCurrentProgress, and onDraw rebuilds the bar rectangles and text from it
 * on every pass.
 */
package com.alibaba.dt.opm.oneui.chart.customView;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.alibaba.dt.op.lang.util.MathUtil;
import com.alibaba.dt.opm.oneui.R;

public class HorizontalProgressBar extends View implements ValueAnimator.AnimatorUpdateListener, ValueAnimator.AnimatorListener {

    /**
     * Shown as the value text whenever the current progress is negative, which is how the no-data
     * state is marked.
     */
    public String emptyValue="-";
    /**
     * An XML visibility attribute equal to 0 keeps its element drawn; parseAttributes turns any
     * other value into hidden.
     */
    private static final int PROGRESS_TEXT_VISIBLE = 0;
    private static final int PROGRESS_LEADER_VISIBLE = 0;
    private static final int PROGRESS_UNREACHED_VISIBLE = 0;

    private Paint leadHeadPaint;
    private Paint mUnreachedBarPaint;
    private Paint mRimPaint;
    /**
     * Added to both horizontal paddings in measurement when the leader is shown, and half of it is
     * added again to the measured size; the drawn circle's radius comes from the bar height
     * instead.
     */
    private int leaderBitmapWidth = 30;

    /**
     * Centre of the leader circle, recomputed by calculateDrawRectFWithoutProgressText on every
     * draw.
     */
    private double leaderBitmapX;
    private double leaderBitmapY;

    public enum ProgressTextVisibility {
        visible, Invisible
    }
    public enum ProgressLeaderVisibility {
        visible, Invisible
    }
    public enum ProgressUnreachVisibility {
        visible, Invisible
    }

    /**
     * Length of the first animation leg, from the start value up to the lesser of the target and
     * the maximum.
     */
    private int mAnimDuration = 2000;

    /**
     * Length of the second leg that onAnimationEnd starts to carry progress from the maximum
     * toward a target above it.
     */
    private int mDuration1ToExceed = 2000;

    /**
     * At most one animator runs; setProgress and resetAnimator cancel the one held here before
     * doing anything else.
     */
    private ValueAnimator animator;


    /**
     * constants
     */
    private static final int DEFAULT_TEXT_COLOR = Color.rgb(0x42, 0x91, 0xf1);

    private static final int DEFAULT_REACHED_COLOR = Color.rgb(0x42, 0x91, 0xf1);

    private static final int DEFAULT_UNREACHED_COLOR = Color.rgb(0xCC, 0xCC, 0xCC);

    private static final int DEFAULT_BOTTOM_LINE_COLOR = Color.rgb(0x35, 0x41, 0x4d);

    private static final int DEFAULT_PROGRESS_HINT_COLOR = Color.rgb(0x3d, 0x85, 0xf1);

    private static final float DEFAULT_TEXT_SIZE = 20;
    private static final float DEFAULT_PROGRESS_HINT_SIZE = 24;

    /**
     * default progress bar's height
     */
    private static final float DEFAULT_REACHED_BAR_HEIGHT = 10;

    private static final float DEFAULT_UNREACHED_BAR_HEIGHT = 10;

    private static final String INSTANCE_STATE = "saved_instance";

    private static final String INSTANCE_TEXT_COLOR = "text_color";

    private static final String INSTANCE_TEXT_SIZE = "text_size";

    private static final String INSTANCE_TEXT_VISIBILITY = "text_visibility";

    private static final String INSTANCE_PROGRESS = "progress";

    private static final String INSTANCE_REACHED_BAR_COLOR = "reached_bar_color";
    private static final String INSTANCE_REACHED_BAR_HEIGHT = "reached_bar_height";
    private static final String INSTANCE_UNREACHED_BAR_HEIGHT = "unreached_bar_height";
    private static final String INSTANCE_UNREACHED_BAR_COLOR = "unreached_bar_color";

    /**
     * text size of progress percent
     */
    private float mTextSize;
    /**
     * text color of progress percent
     */
    private int mTextColor;
    /**
     * 荧光底部线条
     **/
    private int mBottomLineColor;
    /**
     * text draw start posistion
     */
    private float mDrawTextStart;


    /**
     * text draw end posistion
     */
    private float mDrawTextEnd;
    /**
     * Value the caller last asked for, in internal units (fraction times 100), or -1 after
     * setProgressText; setAutoProgress compares new values against it.
     */
    private float targetProgress = 0f;
    /**
     * Value drawn right now, in the same units; the animator overwrites it on each frame.
     */
    private float mCurrentProgress = 0f;
    /**
     * Upper cap in internal units for both the second animation leg and the value text; above it
     * the text shows the prefix plus this cap.
     */
    private float mExceedMax = 999.99f;
    /**
     * Internal value that fills the track; the first animation leg stops here.
     */
    private long mProgressMax = 100l;
    private String mExceedPrefix = ">";

    //displayed text
    private String mCurrentDrawText;
    private Paint mTextPaint;
    /**
     * 百分比前面显示的提示文字
     */
    private String mProgressHint;
    private int mProgressHintColor;
    private float mProgressHintSize;
    private float mDrawProgressHintStart;
    private float mDrawProgressHintEnd;
    private Paint mProgressHintPaint;
    private Paint mLinePaint;

    //progressBar reached bar height
    private float mReachedBarWeight;
    //progressBar unreached bar height
    private float mUnreachedBarWeight;
    //progressBar reached bar color
    private int mReachedBarColor;
    //progressBar unreached bar color
    private int mUnreachedBarColor;
    private Paint mReachedBarPaint;
    /**
     * The RectF used to draw the reached and unreached progress bar.
     */
    private RectF mUnreachedRectF = new RectF(0, 0, 0, 0);
    private RectF mReachedRectF = new RectF(0, 0, 0, 0);
    private Matrix mRadialLocalMatrix = new Matrix();


    /**
     *  Whether to show the text in the progressBar
     */
    private boolean mIfDrawText = true;
    /**
     * Whether to show the lead head circle
     */
    private boolean mIfDrawLeader = true;
    /**
     * Whether to show the unreach rectangle
     */
    private boolean mIfDrawUnreachRect = true;
    /**
     * Whether to draw the reached bar with round corners
     */
    private boolean mIfRoundCorner = true;
    private RadialGradient mRadialGradient;
    private int[] mRadialColors = {
        Color.rgb(250, 250, 250),
        Color.rgb(0xff, 0xff, 0xff),
        Color.argb(200, 0x55, 0xa6, 0xe7),
        Color.argb(25, 0x55, 0xa6, 0xe7)
    };
    private float[] mRadialStops = {0f, 0.4f, 0.41f, 1.0f};
    /**
     * Uses the theme attribute R.attr.HorizontalProgressBarStyle as the default style.
     */
    public HorizontalProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.HorizontalProgressBarStyle);
    }

    /**
     * Attributes must be parsed before the paints are built, because initializePainters copies the
     * colours and sizes that parseAttributes sets.
     */
    public HorizontalProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray attributes = context.obtainStyledAttributes(
            attrs, R.styleable.HorizontalProgressBar);
        parseAttributes(attributes);
        initializePainters();
    }

    /**
     * Reads colours, dimensions and flags from XML, falling back to the DEFAULT_ constants, then
     * applies the initial progress and recycles the array.
     */
    private void parseAttributes(TypedArray attributes) {

        mReachedBarColor = attributes
            .getColor(R.styleable.HorizontalProgressBar_progressReachedColor, DEFAULT_REACHED_COLOR);
        mUnreachedBarColor = attributes.getColor(R.styleable.HorizontalProgressBar_progressUnreachedColor,
            DEFAULT_UNREACHED_COLOR);
        mTextColor = attributes.getColor(R.styleable.HorizontalProgressBar_percentTextColor, DEFAULT_TEXT_COLOR);
        mProgressHintColor = attributes.getColor(R.styleable.HorizontalProgressBar_hintColor, DEFAULT_PROGRESS_HINT_COLOR);
        mBottomLineColor = attributes.getColor(R.styleable.HorizontalProgressBar_progressBottomLineColor, DEFAULT_BOTTOM_LINE_COLOR);

        mTextSize = attributes.getDimension(R.styleable.HorizontalProgressBar_percentTextSize, DEFAULT_TEXT_SIZE);
        mProgressHintSize = attributes.getDimension(R.styleable.HorizontalProgressBar_progressHintSize, DEFAULT_PROGRESS_HINT_SIZE);
        mReachedBarWeight = attributes
            .getDimension(R.styleable.HorizontalProgressBar_progressReachedBarHeight, DEFAULT_REACHED_BAR_HEIGHT);
        mUnreachedBarWeight = attributes.getDimension(R.styleable.HorizontalProgressBar_progressUnreachedBarHeight,
            DEFAULT_UNREACHED_BAR_HEIGHT);

        mIfRoundCorner = attributes.getBoolean(R.styleable.HorizontalProgressBar_roundCorner,true);

        mProgressHint = attributes.getString(R.styleable.HorizontalProgressBar_progressHint);
        // A missing or empty hint attribute falls back to a fixed label, so the hint text is never
        // null when drawn.
        if (mProgressHint == null || mProgressHint.isEmpty()) {
            mProgressHint = "已完成";
        }
        //显示文本信息打开状态控制
        int textVisible = attributes
            .getInt(R.styleable.HorizontalProgressBar_progressTextVisibility, PROGRESS_TEXT_VISIBLE);
        // Only 0 keeps the text on; the flag starts true and is only ever cleared here.
        if (textVisible != PROGRESS_TEXT_VISIBLE) {
            mIfDrawText = false;
        }
        //头部圆点打开状态控制
        int leaderVisible = attributes
            .getInt(R.styleable.HorizontalProgressBar_progressLeaderVisibility, PROGRESS_LEADER_VISIBLE);
        if (leaderVisible != PROGRESS_LEADER_VISIBLE) {
            mIfDrawLeader = false;
        }
        //未达到荧光条打开状态控制
        int unreachVisible = attributes
            .getInt(R.styleable.HorizontalProgressBar_progressUnreachVisibility, PROGRESS_UNREACHED_VISIBLE);
        if (unreachVisible != PROGRESS_UNREACHED_VISIBLE) {
            mIfDrawUnreachRect = false;
        }
        //leader width
        leaderBitmapWidth = (int) attributes.getDimension(R.styleable.HorizontalProgressBar_leaderWidth, leaderBitmapWidth);
        // The attribute is a fraction, so 0.4 becomes 40 internally; there is no animation at
        // construction.
        setProgress(attributes.getFloat(R.styleable.HorizontalProgressBar_progressValue, 0));
        attributes.recycle();
    }

    /**
     * Allow the bar color change
     */
    public void setBarColor(int mReachedBarColor) {
        // Only the field changes; the paints keep the colour they copied in initializePainters
        // until that method runs again.
        this.mReachedBarColor = mReachedBarColor;
    }

    public void initializePainters() {
        // On hardware-accelerated views, a shadow layer on a shape such as the leader circle needs
        // a software layer to be drawn.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        leadHeadPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        leadHeadPaint.setColor(mReachedBarColor);
        // Shadow of blur 3 offset 10 px to the right, in black at alpha 60.
        leadHeadPaint.setShadowLayer(3, 10, 0, Color.argb(60, 0, 0, 0));


        mReachedBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mReachedBarPaint.setColor(mReachedBarColor);
        mReachedBarPaint.setStyle(Paint.Style.FILL);
        mReachedBarPaint.setStrokeWidth(0.0f);

        mUnreachedBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Takes the reached colour, so the overlay drawn past the maximum fills the track in the
        // same colour as the reached bar.
        mUnreachedBarPaint.setColor(mReachedBarColor);
        mUnreachedBarPaint.setStyle(Paint.Style.FILL);
        mUnreachedBarPaint.setStrokeWidth(0.0f);

        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(mTextColor);
        mTextPaint.setTextSize(mTextSize);

        mProgressHintPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mProgressHintPaint.setColor(mProgressHintColor);
        mProgressHintPaint.setTextSize(mProgressHintSize);

        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinePaint.setColor(mBottomLineColor);

        mRimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Light grey paint for the full-width track that onDraw paints first, under everything
        // else.
        mRimPaint.setColor(0xffeeeeee);
        mRimPaint.setStyle(Paint.Style.FILL);
        mRimPaint.setStrokeWidth(0.0f);
    }

    @Override
    protected int getSuggestedMinimumWidth() {
        // Minimum width is the text size in pixels; padding and half the leader width are added in
        // measure.
        return (int) mTextSize;
    }

    @Override
    protected int getSuggestedMinimumHeight() {
        // The tallest of text size and the two bar heights; with text 20 and bars of 10 this gives
        // 20.
        return Math.max((int) mTextSize,
            Math.max((int) mReachedBarWeight, (int) mUnreachedBarWeight));
    }

    /**
     * get suggested Height and Width
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measure(widthMeasureSpec, true);
        int height = measure(heightMeasureSpec, false);
        setMeasuredDimension(width, height);
    }

    /**
     * Resolves one dimension. Non-exact modes start from the suggested minimum plus padding plus
     * half the leader width. Example with text 20, no padding, leader width 30: width = 20 + 30 +
     * 30 + 15 = 95, height = 20 + 0 + 15 = 35.
     */
    private int measure(int measureSpec, boolean isWidth) {
        int result;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        int padding = isWidth ? getPaddingLeftWithLeader() + getPaddingRightWithLeader() : getPaddingTop() + getPaddingBottom();
        // An exact spec, such as a fixed size or match_parent under a sized parent, is used as
        // given.
        if (mode == MeasureSpec.EXACTLY) {
            result = size;
        } else {
            result = isWidth ? getSuggestedMinimumWidth() : getSuggestedMinimumHeight();
            result += padding;
            // Added before the AT_MOST handling, so the result never exceeds the spec size.
            if (mIfDrawLeader) {
                result += leaderBitmapWidth / 2;
            }
            // Under AT_MOST the width takes the larger of the two, so a 300 spec gives 300 rather
            // than 95, while the height takes the smaller, so a 200 spec keeps 35.
            if (mode == MeasureSpec.AT_MOST) {
                if (isWidth) {
                    result = Math.max(result, size);
                } else {
                    result = Math.min(result, size);
                }
            }
        }
        return result;
    }

    /**
     * Lays out the bar along the top edge of the view, with height equal to the reached bar
     * height, and places the leader at its right end.
     */
    private void calculateDrawRectFWithoutProgressText() {
        mReachedRectF.left = getPaddingLeft();
        mReachedRectF.top = 0;
        float nowProgress = mCurrentProgress;
        // Past the maximum the bar shows only the excess, so 150 is drawn like 50 over the filled
        // track.
        if (mCurrentProgress > getMax()) {
            nowProgress = mCurrentProgress - getMax();
        }
        // The right edge scales the usable width by progress over 100 and does not add the left
        // padding. Width 300, no padding, bar 10, progress 50: (300 - 5) / 100 * 50 = 147.5.
        mReachedRectF.right =
            (getWidth() - getPaddingRight() - mReachedBarWeight / 2) / (getMax() * 1.0f) * nowProgress;
        if (mReachedRectF.right < mReachedRectF.left) {
            mReachedRectF.right = mReachedRectF.left;
        }
        // Keeps the bar at least half a bar height wide, so a zero or negative value still draws a
        // rounded stub.
        if (mReachedRectF.right <= mReachedBarWeight / 2) {
            mReachedRectF.right = mReachedBarWeight / 2;
        }
        mReachedRectF.bottom = mReachedBarWeight;
        mUnreachedRectF.left = mReachedRectF.left;
        // The track ends half a bar height short of the right padding, matching the full-progress
        // right edge: 295 in the example above.
        mUnreachedRectF.right = getWidth() - getPaddingRight() - mReachedBarWeight / 2;
        mUnreachedRectF.top = 0;
        mUnreachedRectF.bottom = mReachedBarWeight;


        // The circle centre sits half a bar height inside the bar's right end, so its edge meets
        // the end of the bar: 142.5 in the example, never below half a bar height; it is centred
        // vertically on the bar.
        leaderBitmapX = mReachedRectF.right - mReachedBarWeight / 2;
        if (leaderBitmapX <= mReachedBarWeight / 2) {
            leaderBitmapX = mReachedBarWeight / 2;
        }
        leaderBitmapY = mReachedBarWeight / 2;
    }

    /**
     * Adds the text layout to the bar layout; onDraw calls it only when text is visible.
     */
    private void calculateDrawRectF() {
        calculateDrawRectFWithoutProgressText();

        // Negative shows emptyValue; up to the cap, the value is divided back by 100 into the
        // caller's fraction and formatted by MathUtil; above the cap, for example 1500, the prefix
        // is joined to the formatted cap instead of the real value.
        if (mCurrentProgress < 0f) {
            mCurrentDrawText = emptyValue;
        } else if (mCurrentProgress <= getExceedMax()) {
            mCurrentDrawText = MathUtil.formatToString(MathUtil.divide(mCurrentProgress, 100, 5), 2, true, true);
        } else {
            mCurrentDrawText = mExceedPrefix + MathUtil.formatToString(MathUtil.divide(getExceedMax(), 100, 5), 2, true, true);
        }
        //设置数值距离顶部的位置
        float mDrawProgressHintWidth = mProgressHintPaint.measureText(mProgressHint);
        // Each baseline is the view height minus the bar height minus that paint's line height
        // (descent minus ascent).
        mDrawProgressHintEnd = getHeightWithLeader() - mUnreachedRectF.height() - (mProgressHintPaint.descent() - mProgressHintPaint.ascent());
        mDrawTextEnd = getHeightWithLeader() - mUnreachedRectF.height() - (mTextPaint.descent() - mTextPaint.ascent());
        // Both strings share the lower of the two baselines, so hint and value line up whatever
        // their text sizes.
        mDrawTextEnd=Math.max(mDrawProgressHintEnd, mDrawTextEnd);
        mDrawProgressHintEnd=mDrawTextEnd;
        mDrawProgressHintStart = getPaddingLeft();
        // The value starts 7 px after the measured hint width, both measured from the left
        // padding.
        mDrawTextStart = mDrawProgressHintStart + mDrawProgressHintWidth+7;
    }

    /**
     * Drawing order matters: track, then the overlay past the maximum, then the reached bar, then
     * the leader and text, each painted over what came before.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (mIfDrawText) {
            calculateDrawRectF();
        } else {
            calculateDrawRectFWithoutProgressText();
        }
        // The rim track is always drawn at full width, with corner radius of half the bar height
        // for rounded ends.
        canvas.drawRoundRect(mUnreachedRectF, mReachedBarWeight / 2, mReachedBarWeight / 2, mRimPaint);
        // The overlay shows only after the maximum is passed, so the wrapped reached bar is seen
        // on a filled track.
        if (mIfDrawUnreachRect && mCurrentProgress > getMax()) {
            canvas.drawRoundRect(mUnreachedRectF, mReachedBarWeight / 2, mReachedBarWeight / 2, mUnreachedBarPaint);
        }
        if (mIfRoundCorner) {
            canvas.drawRoundRect(mReachedRectF, mReachedBarWeight / 2, mReachedBarWeight / 2, mReachedBarPaint);
        } else {
            canvas.drawRect(mReachedRectF, mReachedBarPaint);
        }
        // A progress of exactly 0 hides the leader, but the -1 no-data value still draws it at the
        // clamped position.
        if (mIfDrawLeader && mCurrentProgress != 0f) {
            mRadialLocalMatrix.reset();
            mRadialLocalMatrix.preTranslate((float) leaderBitmapX, (float) leaderBitmapY);
            canvas.drawCircle((float) leaderBitmapX, (float) leaderBitmapY, mReachedBarWeight / 2, leadHeadPaint);
        }
        if (mIfDrawText) {
            canvas.drawText(mProgressHint, mDrawProgressHintStart, mDrawProgressHintEnd, mProgressHintPaint);
            canvas.drawText(mCurrentDrawText, mDrawTextStart, mDrawTextEnd, mTextPaint);
        }
    }

    /**
     * Used only for measurement: the leader adds its full width to the side padding, otherwise
     * round corners add half the bar height.
     */
    private int getPaddingLeftWithLeader() {
        return mIfDrawLeader ? getPaddingLeft() + leaderBitmapWidth : mIfRoundCorner ? (int) (getPaddingLeft() + mReachedBarWeight / 2) : getPaddingLeft();
    }

    private int getHeightWithLeader() {
        return getHeight();
    }

    private int getPaddingRightWithLeader() {
        return mIfDrawLeader ? getPaddingRight() + leaderBitmapWidth : mIfRoundCorner ? (int) (getPaddingRight() + mReachedBarWeight / 2) : getPaddingRight();
    }

    /**
     * Only these fields round-trip. Leader and unreached visibility, round corners, and the hint
     * with its colour and size keep their constructor values. Progress is saved as the target in
     * caller units, with its fraction.
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();

        bundle.putParcelable(INSTANCE_STATE, super.onSaveInstanceState());
        bundle.putInt(INSTANCE_TEXT_COLOR, getTextColor());
        bundle.putFloat(INSTANCE_TEXT_SIZE, getProgressTextSize());

        bundle.putFloat(INSTANCE_REACHED_BAR_HEIGHT, getReachedBarHeight());
        bundle.putFloat(INSTANCE_UNREACHED_BAR_HEIGHT, getUnreachedBarHeight());
        bundle.putInt(INSTANCE_REACHED_BAR_COLOR, getReachedBarColor());
        bundle.putInt(INSTANCE_UNREACHED_BAR_COLOR, getUnreachedBarColor());

        // Saves the target rather than the animated value, as a fraction: a target of 50 is stored
        // as 0.5, and setProgress on restore turns it back into 50.
        bundle.putFloat(INSTANCE_PROGRESS, MathUtil.divide(targetProgress, 100).floatValue());
        bundle.putBoolean(INSTANCE_TEXT_VISIBILITY, getProgressTextVisibility());
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {

        if (state instanceof Bundle) {

            Bundle bundle = (Bundle) state;
            mTextColor = bundle.getInt(INSTANCE_TEXT_COLOR);
            mTextSize = bundle.getFloat(INSTANCE_TEXT_SIZE);

            mReachedBarWeight = bundle.getFloat(INSTANCE_REACHED_BAR_HEIGHT);
            mUnreachedBarWeight = bundle.getFloat(INSTANCE_UNREACHED_BAR_HEIGHT);
            mReachedBarColor = bundle.getInt(INSTANCE_REACHED_BAR_COLOR);
            mUnreachedBarColor = bundle.getInt(INSTANCE_UNREACHED_BAR_COLOR);
            // Runs after the fields are restored, so the new paints pick up the saved colours and
            // text size.
            initializePainters();
            // The bar jumps straight to the saved value; a saved no-data target of -1 comes back
            // as -0.01 and is dropped by setProgress's non-negative check.
            setProgress(bundle.getFloat(INSTANCE_PROGRESS));

            setProgressTextVisibility(
                bundle.getBoolean(INSTANCE_TEXT_VISIBILITY) ? ProgressTextVisibility.visible
                    : ProgressTextVisibility.Invisible);

            // The View's own state was nested under INSTANCE_STATE by onSaveInstanceState and has
            // to be unwrapped before passing it up.
            super.onRestoreInstanceState(bundle.getParcelable(INSTANCE_STATE));
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    public int getTextColor() {
        return mTextColor;
    }

    public float getProgressTextSize() {
        return mTextSize;
    }

    public void setProgressTextSize(float textSize) {
        this.mTextSize = textSize;
        mTextPaint.setTextSize(mTextSize);
        invalidate();
    }

    public int getUnreachedBarColor() {
        return mUnreachedBarColor;
    }

    public int getReachedBarColor() {
        return mReachedBarColor;
    }

    /**
     * Returns the target in caller units as a long, so only the whole part survives: a target of
     * 150 gives 1 and 50 gives 0.
     */
    public long getProgress() {
        return MathUtil.divide(targetProgress, 100).longValue();
    }

    /**
     * Jumps without animation. Null switches to the no-data text; otherwise any running animation
     * stops, even when the value turns out to be negative and is then ignored.
     */
    public void setProgress(Float progress) {
        if (null == progress) {
            //显示没有数据的提示信息
            setProgressText(emptyValue);
        } else {
            if (animator != null) {
                animator.cancel();
                animator = null;
            }
            if (progress >= 0f) {
                // Both values are set to progress times 100, for example 0.75 becomes 75, so a
                // later setAutoProgress with the same value is treated as unchanged.
                mCurrentProgress = MathUtil.multiply(progress, 100).floatValue();
                targetProgress = mCurrentProgress;
                invalidate();
            }
        }

    }

    public long getMax() {
        return mProgressMax;
    }

    public float getExceedMax() {
        return mExceedMax;
    }

    public float getReachedBarHeight() {
        return mReachedBarWeight;
    }

    /**
     * Only the field changes, with no redraw or new layout; the next draw uses it for the bar and
     * track height and for the corner radius.
     */
    public void setBarHeight(float mBarHeight) {
        this.mReachedBarWeight = mBarHeight;
    }

    public float getUnreachedBarHeight() {
        return mUnreachedBarWeight;
    }

    public void setProgressTextColor(int textColor) {
        mTextColor = textColor;
        mTextPaint.setColor(mTextColor);
        invalidate();
    }

    public int getmProgressHintColor() {
        return mProgressHintColor;
    }

    /**
     * Stored only; the hint paint keeps its colour until initializePainters runs again.
     * setmProgressHintSize below behaves the same way.
     */
    public void setmProgressHintColor(int mProgressHintColor) {
        this.mProgressHintColor = mProgressHintColor;
    }

    public int getLeaderBitmapWidth() {
        return leaderBitmapWidth;
    }

    /**
     * Affects measured padding only, at the next measure pass; the drawn leader size comes from
     * the bar height.
     */
    public void setLeaderBitmapWidth(int leaderBitmapWidth) {
        this.leaderBitmapWidth = leaderBitmapWidth;
    }

    public float getmProgressHintSize() {
        return mProgressHintSize;
    }

    public void setmProgressHintSize(float mProgressHintSize) {
        this.mProgressHintSize = mProgressHintSize;
    }

    public ValueAnimator getAnimator() {
        return animator;
    }

    /**
     * The animator stored here is cancelled by the next setProgress or setAutoProgress that starts
     * a new animation.
     */
    public void setAnimator(ValueAnimator animator) {
        this.animator = animator;
    }

    /**
     * Display the text
     *
     * @param progressText the text display in progressBar
     */
    public void setProgressText(String progressText) {
        // -1 is the no-data marker. While text is visible, calculateDrawRectF shows emptyValue for
        // it on the next draw. The target takes it too, so setAutoProgress never skips the next
        // value as unchanged.
        mCurrentDrawText = progressText;
        mCurrentProgress = -1f;
        targetProgress = mCurrentProgress;
        invalidate();
    }

    /**
     * The visibility of the text in the progress.
     *
     * @return true if the text is displayed, else false
     */
    public boolean getProgressTextVisibility() {
        return mIfDrawText;
    }

    /**
     * Sets the visibility of the text in the progress.
     *
     * @param visibility true if want to show the text in the progress, else false
     */
    public void setProgressTextVisibility(ProgressTextVisibility visibility) {
        // Redraws only; calculateDrawRectF runs on the next draw only while this flag is true.
        mIfDrawText = visibility == ProgressTextVisibility.visible;
        invalidate();
    }

    /**
     * The visibility of the leader in the progress.
     *
     * @return true if the leader is displayed, else false
     */
    public boolean getProgressLeaderVisibility() {
        return mIfDrawLeader;
    }

    /**
     * Sets the visibility of the leader in the progress.
     *
     * @param visibility true if want to show the leader in the progress, else false
     */
    public void setProgressLeaderVisibility(ProgressLeaderVisibility visibility) {
        // Redraws but does not request layout, so the extra leader padding counts only once the
        // view is measured again.
        mIfDrawLeader = visibility == ProgressLeaderVisibility.visible;
        invalidate();
    }

    /**
     * The visibility of the unreach rectangle in the progress.
     *
     * @return true if the unreach square is displayed, else false
     */
    public boolean getProgressUnreachVisibility() {
        return mIfDrawUnreachRect;
    }

    /**
     * Sets the visibility of the unreach rectangle in the progress.
     *
     * @param visibility true if want to show the unreach square in the progress, else false
     */
    public void setProgressUnreachVisibility(ProgressUnreachVisibility visibility) {
        mIfDrawUnreachRect = visibility == ProgressUnreachVisibility.visible;
        invalidate();
    }

    /**
     * animate the progress
     * @param progress
     * @param animDuration
     */
    public void setAutoProgress(Float progress, int animDuration) {
        // Always restarts the animation from 0, even when the new target is higher than the value
        // shown.
        setAutoProgress(progress, animDuration, true);
    }

    public String getProgressHint() {
        return mProgressHint;
    }

    public void setProgressHint(String progressHint) {
        // Stored without a redraw; the next draw uses it for both the text and the value text's
        // start position.
        this.mProgressHint = progressHint;
    }

    /**
     * Animates to progress times 100. A negative value or negative duration is ignored; a value
     * equal to the current target is ignored too, so repeated calls do not restart the animation.
     */
    public void setAutoProgress(Float progress, int animDuration, boolean beginZero) {
        //显示传进来为null这表示无数据
        if (null == progress) {
            setProgressText(emptyValue);
        } else {
            float temp = MathUtil.multiply(progress, 100).floatValue();
            if (temp < 0f || animDuration < 0) {
                return;
            } else {
                // For example, after a setProgress(0.4) call, setAutoProgress(0.4, ...) compares
                // 40 with 40 and does nothing.
                if (MathUtil.compare(temp, targetProgress) != 0) {
                    // With beginZero false, a higher target continues from the value shown, while
                    // a lower one still restarts from 0, so the bar never runs backward.
                    if (beginZero || MathUtil.compare(temp, targetProgress) == -1) {
                        mCurrentProgress = 0;
                    }
                    mAnimDuration = animDuration;
                    targetProgress = temp;
                    // The first leg stops at the maximum. Example: current 40, target 150 gives 40
                    // to 100 over animDuration, and onAnimationEnd then carries it from 100 toward
                    // 150.
                    if (targetProgress <= getMax()) {
                        resetAnimator(mCurrentProgress, targetProgress, mAnimDuration);
                    } else {
                        resetAnimator(mCurrentProgress, getMax(), mAnimDuration);
                    }

                }
            }
        }
    }

    /**
     * Builds and starts a new single-run linear animator from progressBegin to target, after
     * stopping any previous one, with this view as update and end listener.
     */
    private void resetAnimator(float progressBegin, float target, long mAnimDuration) {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        animator = ValueAnimator.ofFloat(progressBegin, target);
        // The 10 ms start delay means the first frame comes just after this call returns.
        animator.setDuration(mAnimDuration).setStartDelay(10);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(0);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.addUpdateListener(this);
        animator.addListener(this);
        animator.start();
    }

    @Override
    public void onAnimationStart(Animator animator) {

    }

    /**
     * 动画结束后益处到范围去刷新
     *
     * @param animator
     */
    @Override
    public void onAnimationEnd(Animator animator) {
        // Starts the second leg only when the first stopped exactly at the maximum, the cap is not
        // yet reached, and the target is higher; it runs to the target or to the cap, whichever is
        // lower, over mDuration1ToExceed.
        if (MathUtil.compare(mCurrentProgress, getMax()) == 0 && MathUtil.compare(mCurrentProgress, getExceedMax()) == -1 && MathUtil.compare(mCurrentProgress,targetProgress) == -1) {
            if (targetProgress <= getExceedMax()) {
                resetAnimator(mCurrentProgress, targetProgress, mDuration1ToExceed);
            } else {
                resetAnimator(mCurrentProgress, getExceedMax(), mDuration1ToExceed);
            }
        }
        // Once the cap is reached, the shown value snaps to the target, so a target of 1500 is
        // shown as the prefix plus the cap and its bar wraps by 1400; there is no redraw here, so
        // this shows at the next draw.
        if (MathUtil.compare(mCurrentProgress, getExceedMax()) == 0) {
            mCurrentProgress = targetProgress;
        }
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        // postInvalidate can be called off the UI thread; onDraw then rebuilds the rectangles from
        // the new value.
        mCurrentProgress = (Float) animator.getAnimatedValue();
        postInvalidate();
    }
}
