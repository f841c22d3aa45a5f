/*
 * Draws up to three concentric progress rings, index 0 outermost. Each ring is a full track
 * circle, a coloured arc starting at 12 o'clock and a round shadowed head at the arc's end. Sizes
 * and colours are read from XML attributes in the constructor, and onSizeChanged turns the final
 * square size into ring bounds and paints before drawing. setTargetProgess and setAutoProgress
 * start a ValueAnimator over the outer ring's angle. On each frame onAnimationUpdate scales the
 * other rings by the same share, stores all angles in progressArray and updates the percentage
 * text, whose postInvalidate makes onDraw repaint. setProgress instead fixes the outer ring at
 * once and cancels any running animation.
 */
package com.alibaba.dt.opm.oneui.chart.customView;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.alibaba.dt.op.lang.util.MathUtil;
import com.alibaba.dt.opm.oneui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义环形进度图, 最多三层圆环, 动画展示样式
 */

public class DTPieChartView extends View implements ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {

    /**
     * Text shown by setProgress and setAutoProgress when they receive a null percentage; the rings
     * are left as they were.
     */
    public String emptyValue = "-";

    private int layoutHeight = 0;
    private int layoutWidth = 0;

    /**
     * 百分比圆环的宽高
     */
    private float barWidth = 20.0f;
    private float rimWidth = 2.0f;

    private int leaderBitmapWidth = 30;


    private int deviceIconWidth = 30;
    private int deviceIconHeight = 40;

    /**
     * 设备名称及进度文字的字体大小
     */
    private int deviceNameSize = 20;
    private int progressTextSize = 20;


    /**
     * 动画时长
     */
    private int mAnimDuration = 0;

    /**
     * Only setBarColor applies this value, and onDraw then overwrites barPaint's colour from
     * barColorArray for each ring it draws.
     */
    private int barColor = 0xAA000000;
    /**
     * Colours for rings 0, 1 and 2, outer to inner; onDraw indexes the colour list by ring number.
     */
    private List<Integer> defaultBarColorArray = new ArrayList<Integer>() {{
        add(0xFFFF4400);
        add(0xFFF5BA47);
        add(0xFF54CDDE);
    }};
    /**
     * Starts as the same list object as the defaults until setBarColorArray replaces it.
     */
    private List<Integer> barColorArray = defaultBarColorArray;
    private int circleColor = 0x00000000;
    private int rimColor = 0xFFEEF2F6;
    private int deviceNameColor = 0xFF000000;
    private int progressTextColor = 0xFF000000;

    /**
     * Last target angle in degrees, i.e. a fraction times 360; setAutoProgress returns early when
     * asked for this same angle again.
     */
    private float targetProgress = 0;

    /**
     * Target fractions from 0 to 1, one per ring. Index 0 sets the animation's end angle, and the
     * other entries are scaled against it in onAnimationUpdate.
     */
    private List<Float> targetProgessArray = new ArrayList<Float>() {{
        add(0f);
        add(0f);
        add(0f);
    }};
    /**
     * Stays null until the first animation frame or setProgress, so no ring is drawn before either.
     */
    private List<Float> progressArray = null;

    /**
     * 圆环外边界大小(白缝大小)
     */
    private float contourSize = 6.0f;
    /**
     * Current outer-ring angle in degrees, set on each frame. setAutoProgress starts from this
     * value when it does not restart from zero.
     */
    private float progress = 0.0f;

    /**
     * 资源的名称(如手机)
     */
    private String deviceName = "指标名";

    private OnPieChartUpdateListener mPieChartUpdateListener = null;

    /**
     * 各圆环引导头的坐标
     */
    private double leaderBitmapX;
    /**
     * Each X/Y pair is the top-centre of its ring's bounds, where the arc starts at 270 degrees.
     * onDraw rotates the canvas to carry that point to the arc's end.
     */
    private double leaderBitmapY;
    private double leaderBitmapX1;
    private double leaderBitmapY1;
    private double leaderBitmapX2;
    private double leaderBitmapY2;


    private int deviceIconId;
    private Bitmap deviceIconBitmap;
    /**
     * Scaled copy of deviceIconBitmap, built lazily by getZoomDeviceIconBitmap or rebuilt at once
     * by setDeviceIconId.
     */
    private Bitmap zoomDeviceIconBitmap;


    /**
     * 存放进度字符串
     */
    private String progressText = "0%";


    /**
     * Outer, middle and inner ring bounds. They are replaced by setupBounds on every size change
     * and stay empty until then.
     */
    private RectF circleBounds = new RectF();
    private RectF circleBounds1 = new RectF();
    private RectF circleBounds2 = new RectF();

    private Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint circlePaint = new Paint();
    private Paint rimPaint = new Paint();
    private Paint contourPaint = new Paint();
    private Paint leadHeadPaint = new Paint();
    private Paint deviceTextPaint = new Paint();
    private Paint deviceIconPaint = new Paint();
    private Paint progressTextPaint = new Paint();
    private ValueAnimator animator;

    /**
     * Stop positions pair by index with the colours in mRadialColors, so both arrays must keep the
     * same length.
     */
    private float[] mRadialStops = {0, 0.4f, 0.41f, 1};
    private int[] mRadialColors = {Color.rgb(250, 250, 250), Color.rgb(255, 255, 255), Color.argb(200, 85, 166, 231), Color.argb(25, 85, 166, 231)};

    /**
     * Attributes are parsed immediately, which includes decoding the icon bitmap from resources.
     */
    public DTPieChartView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // parseAttributes recycles this TypedArray when it finishes, so it must not be read
        // afterwards.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DTPieChartView);
        parseAttributes(ta);
    }

    /**
     * Returns the live list, not a copy, so changing it alters the next animation frame.
     */
    public List<Float> getTargetProgess() {
        return targetProgessArray;
    }

    /**
     * The list is kept as passed and read on every frame, and an empty list fails at get(0). The
     * animation runs from 0 to the first target converted to degrees, as in setAutoProgress.
     */
    public void setTargetProgess(List<Float> targetProgess) {
        targetProgessArray = targetProgess;
        // For example, a first target of 0.25 animates from 0 to 90 degrees over mAnimDuration,
        // which stays 0 unless setAutoProgress has stored another duration.
        resetAnimator(0, MathUtil.multiply(this.targetProgessArray.get(0), 360).floatValue());
    }

    public List<Integer> getBarColorArray() {
        return barColorArray;
    }

    /**
     * No redraw is requested; the new colours appear on the next onDraw.
     */
    public void setBarColorArray(List<Integer> barColorArray) {
        this.barColorArray = barColorArray;
    }

    /**
     * Each attribute falls back to the field's current value, so the field initialisers act as the
     * defaults.
     */
    private void parseAttributes(TypedArray a) {
        // Widths and text sizes are truncated to whole pixels, while contourSize keeps its
        // fractional part.
        barWidth = (int) a.getDimension(R.styleable.DTPieChartView_dtbarWidth, barWidth);
        rimWidth = (int) a.getDimension(R.styleable.DTPieChartView_rimWidth, rimWidth);

        barColor = a.getColor(R.styleable.DTPieChartView_barColor, barColor);
        deviceNameSize = (int) a.getDimension(R.styleable.DTPieChartView_deviceNameSize, deviceNameSize);
        deviceNameColor = a.getColor(R.styleable.DTPieChartView_deviceNameColor, deviceNameColor);

        progressTextSize = (int) a.getDimension(R.styleable.DTPieChartView_progressTextSize, progressTextSize);
        progressTextColor = a.getColor(R.styleable.DTPieChartView_progressTextColor, progressTextColor);

        rimColor = a.getColor(R.styleable.DTPieChartView_rimColor, rimColor);
        circleColor = a.getColor(R.styleable.DTPieChartView_circleColor, circleColor);
        contourSize = a.getDimension(R.styleable.DTPieChartView_contourSize, contourSize);

        leaderBitmapWidth = (int) a.getDimension(R.styleable.DTPieChartView_leaderBitmapWidth, leaderBitmapWidth);

        deviceIconWidth = (int) a.getDimension(R.styleable.DTPieChartView_deviceIconWidth, deviceIconWidth);
        deviceIconHeight = (int) a.getDimension(R.styleable.DTPieChartView_deviceIconHeight, deviceIconHeight);

        // Falls back to R.drawable.mobile when the layout sets no icon.
        deviceIconId = a.getResourceId(R.styleable.DTPieChartView_deviceIcon, R.drawable.mobile);
        if (a.hasValue(R.styleable.DTPieChartView_deviceName)) {
            setDeviceName(a.getString(R.styleable.DTPieChartView_deviceName));
        }

        if (a.hasValue(R.styleable.DTPieChartView_progressText)) {
            progressText = a.getString(R.styleable.DTPieChartView_progressText);
        }

        deviceIconBitmap = BitmapFactory.decodeResource(getResources(), deviceIconId);
        // Every attribute read must come before this recycle.
        a.recycle();
    }

    /**
     * Forces a square. The content side is the smaller of the padded width and height, and padding
     * is added back on each axis. For example, 300 by 200 with no padding measures 200 by 200, and
     * so does 200 by 300. The spec mode is not consulted.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int widthNoPadding = width - this.getPaddingLeft() - this.getPaddingRight();// 去掉padding (宽)
        int heigthNoPadding = height - this.getPaddingTop() - this.getPaddingBottom();// 去掉padding (高)
        if (widthNoPadding <= heigthNoPadding) {
            heigthNoPadding = widthNoPadding;
        }
        setMeasuredDimension(this.getPaddingLeft() + heigthNoPadding + this.getPaddingRight(), this
                .getPaddingTop() + heigthNoPadding + this.getPaddingBottom());// 重新设置宽高
    }

    /**
     * Ring bounds depend on the final size, barWidth and contourSize, so bounds and paints are
     * rebuilt here before the next draw.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldWidth, int oldHeight) {
        super.onSizeChanged(w, h, oldWidth, oldHeight);
        layoutWidth = w;
        layoutHeight = h;
        setupBounds();
        setupPaints();
        invalidate();
    }

    /**
     * The offsets centre the largest square in a non-square view. For example, 400 by 300 with no
     * padding and barWidth 20 gives xOffset 100, 50 extra on each side, and outer bounds from
     * (60,10) to (340,290), a 280 by 280 square.
     */
    private void setupBounds() {
        // Width should equal to Height, find the min value to steup the circle
        int minValue = Math.min(layoutWidth, layoutHeight);

        // Calc the Offset if needed
        int xOffset = layoutWidth - minValue;
        int yOffset = layoutHeight - minValue;

        // Add the offset
        int paddingTop = this.getPaddingTop() + (yOffset / 2);
        int paddingBottom = this.getPaddingBottom() + (yOffset / 2);
        int paddingLeft = this.getPaddingLeft() + (xOffset / 2);
        int paddingRight = this.getPaddingRight() + (xOffset / 2);

        int width = getWidth();
        int height = getHeight();

        //使圆大小适应，防止顶部和底部被切
        circleBounds = new RectF(
                paddingLeft + barWidth * 0.5f,
                paddingTop + barWidth * 0.5f,
                width - paddingRight - barWidth * 0.5f,
                height - paddingBottom - barWidth * 0.5f);

        // Each inner ring moves in by one more barWidth plus contourSize/2 per side. Since strokes
        // are barWidth wide, neighbouring rings are separated by a gap of contourSize/2.
        circleBounds1 = new RectF(
                paddingLeft + barWidth * 1.5f + contourSize / 2,
                paddingTop + barWidth * 1.5f + contourSize / 2,
                width - paddingRight - barWidth * 1.5f - contourSize / 2,
                height - paddingBottom - barWidth * 1.5f - contourSize / 2);


        circleBounds2 = new RectF(
                paddingLeft + barWidth * 2.5f + 2.0f * (contourSize / 2),
                paddingTop + barWidth * 2.5f + 2.0f * (contourSize / 2),
                width - paddingRight - barWidth * 2.5f - 2.0f * (contourSize / 2),
                height - paddingBottom - barWidth * 2.5f - 2.0f * (contourSize / 2));

        // All three bounds share one centre, because their insets are symmetric; onDraw relies on
        // this when it rotates about the outer ring's centre.
        leaderBitmapX = circleBounds.centerX();
        leaderBitmapY = circleBounds.centerY() - (circleBounds.height() / 2);

        leaderBitmapX1 = circleBounds1.centerX();
        leaderBitmapY1 = circleBounds1.centerY() - (circleBounds1.height() / 2);

        leaderBitmapX2 = circleBounds2.centerX();
        leaderBitmapY2 = circleBounds2.centerY() - (circleBounds2.height() / 2);
    }

    private void setupPaints() {
        // Shadow layers on shapes are not drawn by older hardware-accelerated pipelines, so the
        // view renders in software for the head shadow to show.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        leadHeadPaint.setAntiAlias(true);
        // Shadow with blur radius 3, shifted 10 px to the right and not vertically.
        leadHeadPaint.setShadowLayer(3.0f, 10.0f, 0.0f, Color.argb(80, 0, 0, 0));


        // The bar colour is left unset here because onDraw sets it for each ring.
        barPaint.setAntiAlias(true);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(barWidth);
        // Round caps extend each arc end by half the stroke width.
        barPaint.setStrokeCap(Paint.Cap.ROUND);

        rimPaint.setColor(rimColor);
        rimPaint.setAntiAlias(true);
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeWidth(rimWidth);


        circlePaint.setColor(circleColor);
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.FILL);

        contourPaint.setColor(Color.WHITE);
        contourPaint.setAntiAlias(true);
        contourPaint.setStyle(Paint.Style.STROKE);
        contourPaint.setStrokeWidth(contourSize);


        deviceTextPaint.setColor(deviceNameColor);
        deviceTextPaint.setStyle(Paint.Style.FILL);
        deviceTextPaint.setAntiAlias(true);
        deviceTextPaint.setTextSize(deviceNameSize);

        progressTextPaint.setColor(progressTextColor);
        progressTextPaint.setStyle(Paint.Style.FILL);
        progressTextPaint.setAntiAlias(true);
        progressTextPaint.setTextSize(progressTextSize);
    }

    /**
     * Nothing is drawn until progressArray exists. The number of rings drawn equals its size, and
     * barColorArray needs at least that many entries.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 绘制圆弧进度, 由外圈到内圈依次为第0、1、2层
        if (progressArray != null) {
            if(progressArray.size() > 2) {
                barPaint.setColor(barColorArray.get(2));
                // Start 360 with sweep 360 draws the full track circle beneath the progress arc.
                canvas.drawArc(circleBounds2, 360, 360, false, rimPaint);
                // Start 270 is 12 o'clock and the sweep runs clockwise in degrees; for example, 90
                // ends at 3 o'clock.
                canvas.drawArc(circleBounds2, 270, progressArray.get(2), false, barPaint);
            }

            if(progressArray.size() > 1) {
                barPaint.setColor(barColorArray.get(1));
                canvas.drawArc(circleBounds1, 360, 360, false, rimPaint);
                canvas.drawArc(circleBounds1, 270, progressArray.get(1), false, barPaint);
            }

            if(progressArray.size() > 0) {
                barPaint.setColor(barColorArray.get(0));
                canvas.drawArc(circleBounds, 360, 360, false, rimPaint);
                canvas.drawArc(circleBounds, 270, progressArray.get(0), false, barPaint);
            }

            // 在Arc的头部处画圆形(头部白圈缝不要)
            if (progressArray.size() > 2) {
                // Heads are drawn after all arcs so they sit on top of them; save and restore keep
                // each rotation from affecting the next head.
                canvas.save();
                leadHeadPaint.setColor(barColorArray.get(2));
                // Rotating the canvas by the sweep angle moves the ring's top point onto the arc's
                // end; for example, 180 puts the head at 6 o'clock.
                canvas.rotate(progressArray.get(2), circleBounds.centerX(), circleBounds.centerY());
                canvas.drawCircle((float) leaderBitmapX2, (float) leaderBitmapY2, barWidth / 2, leadHeadPaint);
                canvas.restore();
            }
            if (progressArray.size() > 1) {
                canvas.save();
                leadHeadPaint.setColor(barColorArray.get(1));
                canvas.rotate(progressArray.get(1), circleBounds.centerX(), circleBounds.centerY());
                canvas.drawCircle((float) leaderBitmapX1, (float) leaderBitmapY1, barWidth / 2, leadHeadPaint);
                canvas.restore();
            }
            if (progressArray.size() > 0) {
                canvas.save();
                leadHeadPaint.setColor(barColorArray.get(0));
                canvas.rotate(progressArray.get(0), circleBounds.centerX(), circleBounds.centerY());
                canvas.drawCircle((float) leaderBitmapX, (float) leaderBitmapY, barWidth / 2, leadHeadPaint);
                canvas.restore();
            }
        }
    }

    //-------------private method-----------------

    private Bitmap getZoomDeviceIconBitmap() {
        // The copy is scaled with the icon size current at the first call. Later calls to
        // setDeviceIconWidth or setDeviceIconHeight keep that copy until setDeviceIconId rebuilds
        // it.
        if(zoomDeviceIconBitmap == null) {
            zoomDeviceIconBitmap = Bitmap.createScaledBitmap(deviceIconBitmap, deviceIconWidth, deviceIconHeight, false);
        }
        return zoomDeviceIconBitmap;
    }

    //-------------public method------------------

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        // No redraw is requested here.
        this.deviceName = deviceName;
    }

    public String getProgressText() {
        return progressText;
    }

    public void setProgressText(String progressText) {
        this.progressText = progressText;
        // postInvalidate schedules a redraw and may be called off the UI thread; each animation
        // frame repaints through this call.
        postInvalidate();
    }

    public float getBarWidth() {
        return barWidth;
    }

    /**
     * Sets the rim to the same width. Only stroke widths change: ring bounds keep the spacing
     * setupBounds computed until the next size change.
     */
    public void setBarWidth(float barWidth) {
        this.barWidth = barWidth;
        this.rimWidth = barWidth;
        if (null != barPaint) {
            barPaint.setStrokeWidth(this.barWidth);
            rimPaint.setStrokeWidth(this.rimWidth);
        }


    }

    public float getRimWidth() {
        return rimWidth;
    }

    public void setRimWidth(int rimWidth) {
        // Affects only the track stroke, not ring spacing.
        this.rimWidth = rimWidth;
        if (null != rimPaint) {
            rimPaint.setStrokeWidth(this.rimWidth);
        }
    }

    public float getContourSize() {
        return contourSize;
    }

    public void setContourSize(float contourSize) {
        // The white contour stroke changes, but the gaps between rings stay as setupBounds
        // computed them until the next size change.
        this.contourSize = contourSize;
        if (null != contourPaint) {
            contourPaint.setStrokeWidth(this.contourSize);
        }
    }


    public int getLeaderBitmapWidth() {
        return leaderBitmapWidth;
    }

    public void setLeaderBitmapWidth(int leaderBitmapWidth) {
        this.leaderBitmapWidth = leaderBitmapWidth;
    }


    public int getDeviceIconWidth() {
        return deviceIconWidth;
    }

    public void setDeviceIconWidth(int deviceIconWidth) {
        this.deviceIconWidth = deviceIconWidth;
    }


    public int getDeviceIconHeight() {
        return deviceIconHeight;
    }

    public void setDeviceIconHeight(int deviceIconHeight) {
        this.deviceIconHeight = deviceIconHeight;
    }


    public int getDeviceNameSize() {
        return deviceNameSize;
    }

    public void setDeviceNameSize(int deviceNameSize) {
        // The paint's text size follows so later text drawing uses the new size.
        this.deviceNameSize = deviceNameSize;

        if (null != deviceTextPaint) {
            deviceTextPaint.setTextSize(this.deviceNameSize);

        }
    }

    public int getProgressTextSize() {
        return progressTextSize;
    }

    public void setProgressTextSize(int progressTextSize) {
        this.progressTextSize = progressTextSize;
        if (null != progressTextPaint) {
            progressTextPaint.setTextSize(this.progressTextSize);
        }
    }

    public float getProgress() {
        return progress;
    }
    /**
     * 设置百分比图表的进度，取值范围为0～1
     */
    public void setProgress(Float percentage) {
        // A null percentage changes only the text; rings and any running animation continue.
        if(percentage == null) {
            setProgressText(emptyValue);
        }
        else {
            // Cancelling first keeps later animation frames from overwriting the fixed angle.
            if (null != animator) {
                animator.cancel();
                animator = null;
            }
            // For example, 0.25 gives 90 degrees. Storing it as targetProgress also makes a
            // following setAutoProgress with the same value return early.
            this.progress = MathUtil.multiply(percentage, 360).floatValue();
            this.targetProgress = this.progress;
            // onDraw reads only progressArray, so the outer ring gets the angle here.
            progressArray = new ArrayList<Float>();
            progressArray.add(this.progress);
            setProgressText(MathUtil.formatToString(percentage, 2, false, true));
        }
    }

    public int getBarColor() {
        return barColor;
    }

    public void setBarColor(int barColor) {
        this.barColor = barColor;
        // No redraw is requested, and onDraw resets barPaint's colour from barColorArray anyway.
        if (null != barPaint) {
            barPaint.setColor(this.barColor);

        }
    }

    public int getCircleColor() {
        return circleColor;
    }

    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
        if (null != circlePaint) {
            circlePaint.setColor(this.circleColor);
        }
    }

    public void setCircleColorList(List<Integer> circleColorList) {
    }

    public int getRimColor() {
        return rimColor;
    }

    public void setRimColor(int rimColor) {
        this.rimColor = rimColor;
        if (null != rimPaint) {
            rimPaint.setColor(this.rimColor);
        }
    }

    public int getDeviceNameColor() {
        return deviceNameColor;
    }

    public void setDeviceNameColor(int deviceNameColor) {
        this.deviceNameColor = deviceNameColor;
        if (null != deviceTextPaint) {
            deviceTextPaint.setColor(this.deviceNameColor);
        }
    }

    public int getProgressTextColor() {
        return progressTextColor;
    }

    public void setProgressTextColor(int progressTextColor) {
        this.progressTextColor = progressTextColor;

        if (null != progressTextPaint) {
            progressTextPaint.setColor(this.progressTextColor);
        }
    }


    /**
     * Returns false and keeps the old icon when decoding yields null. On success the scaled copy
     * is rebuilt at the current icon size.
     */
    public boolean setDeviceIconId(int deviceIconId) {
        boolean result = false;

        Bitmap bmp = BitmapFactory.decodeResource(getResources(), deviceIconId);
        if (null != bmp) {
            this.deviceIconId = deviceIconId;
            this.deviceIconBitmap = bmp;

            this.zoomDeviceIconBitmap = Bitmap.createScaledBitmap(deviceIconBitmap, deviceIconWidth, deviceIconHeight, false);

            result = true;
        }

        return result;
    }


    /**
     * 设置百分比图表的进度，取值范围为0～1
     */
    public void setAutoProgress(Float percentage) {
        // Reuses the last stored duration and always restarts from zero.
        setAutoProgress(percentage, mAnimDuration, true);
    }

    public void setAutoProgress(Float percentage, int duration, boolean fromZore) {

        if(percentage == null) {
            setProgressText(emptyValue);
        } else {
            float p = MathUtil.multiply(percentage, 360).floatValue();

            // Negative angles, and a repeat of the current target, return without touching the
            // animation, so resending one value does not restart it.
            if (p < 0 || MathUtil.compare(p, this.targetProgress) == 0) {
                return;
            }

            // Restarts from 0 when fromZore is set, or when MathUtil.compare returns -1 for the
            // new angle against the old target. Otherwise the animation continues from the current
            // angle; for example, from 90 to a target of 180 it runs 90 to 180.
            if (fromZore || MathUtil.compare(p, this.targetProgress) == -1) {
                this.progress = 0;
            }

            this.targetProgress = p;

            // The duration is stored so later calls to setAutoProgress(Float) reuse it.
            mAnimDuration = duration;
            resetAnimator(this.progress, this.targetProgress);
        }
    }

    /**
     * @param from 开始位置
     * @param to   结束位置
     */
    private void resetAnimator(float from, float to) {
        // Only one animator feeds frames at a time; the cancel callbacks here do nothing.
        if (null != animator) {
            animator.cancel();
            animator = null;
        }

        animator = ValueAnimator.ofFloat(from, to);
        // With the default duration of 0 the animator delivers its end value at once.
        animator.setDuration((long) mAnimDuration).setStartDelay(0);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setRepeatCount(0);
        animator.setRepeatMode(ValueAnimator.RESTART);

        // This view receives every frame in onAnimationUpdate; the lifecycle callbacks below are
        // required by the listener interface but do nothing.
        animator.addUpdateListener(this);
        animator.addListener(this);
        animator.start();
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {

    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator is built with ofFloat, so the animated value is a Float angle in degrees.
        progress = (float) animation.getAnimatedValue();

        if(targetProgessArray != null && targetProgessArray.size() > 0) {

            // Share of the first ring's target reached so far. Every ring is scaled by it so all
            // rings finish together. For example, targets 0.5, 0.8 and 0.2 at progress 90 give a
            // factor of 0.5 and sweeps of 90, 144 and 36 degrees. A first target of 0 gives a
            // factor of 0.
            float firstTarget = targetProgessArray.get(0) * 360;
            float mutiplyFactor = firstTarget == 0 ? 0 : progress / firstTarget;

            // A fresh list replaces the one onDraw reads. Its size is the number of targets,
            // capped at three, and sets how many rings are drawn.
            progressArray = new ArrayList<Float>();
            if(targetProgessArray.size() > 0) {

                // The first ring's sweep is the animated angle itself, so it also shows when no
                // first target was set.
                progressArray.add(progress);
            }
            if(targetProgessArray.size() > 1) {
                // Inner rings take their own target fraction times the shared factor, converted to
                // degrees.
                progressArray.add(MathUtil.multiply(
                        targetProgessArray.get(1) * mutiplyFactor,
                        360).floatValue()
                );
            }
            if(targetProgessArray.size() > 2) {
                progressArray.add(MathUtil.multiply(
                        targetProgessArray.get(2) * mutiplyFactor,
                        360).floatValue()
                );
            }


            // The listener is called only when targets exist; the text below is updated in every
            // case.
            if (null != mPieChartUpdateListener) {
                mPieChartUpdateListener.onUpdate(animation);
            }
        }

        // Converts the angle back to a fraction, e.g. 90 gives 0.25. The postInvalidate in
        // setProgressText repaints the rings for this frame.
        setProgressText(MathUtil.formatToString(MathUtil.divide(progress, 360, 5), 2, false, true));
    }

    public void setPieChartUpdateListener(OnPieChartUpdateListener pieChartUpdateListener) {
        mPieChartUpdateListener = pieChartUpdateListener;
    }

    /**
     * Called on each animation frame that has targets, with the running animator so the caller can
     * read its current value.
     */
    public interface OnPieChartUpdateListener {
        void onUpdate(ValueAnimator animator);
    }
}
