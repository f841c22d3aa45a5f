/*
 * Draws a 3 x 3 grid of points and turns a finger stroke across them into a digit string. Touch
 * events mark points as selected in the order they are reached. On lift, the indices are joined
 * and passed to the listener. The listener may call verifyPassword, then error or clearPassword,
 * to show the result. The selected list and each point's state are shared by touch handling and
 * drawing, and every new stroke starts by clearing both.
 */
package com.alibaba.securitysdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.securitysdk.db.SDKDbHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码: nine points in a 3 x 3 grid. A finished stroke reports the indices of the points it
 * passed, in order, as a string ("0124678"); verifyPassword compares such a string with the saved
 * locus password.
 */
public class LocusPassWordView extends View {

	public interface OnCompleteListener {
		void onComplete(String password);
	}

	private final Point[] mPoints = new Point[9];
	private final List<Point> mSelected = new ArrayList<Point>();
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnCompleteListener mListener;
	/**
	 * While false, onTouchEvent returns false, so no stroke starts or grows.
	 */
	private boolean mTouchEnabled = true;
	private boolean mIdentify;
	private float mRadius;

	public LocusPassWordView(Context context) {
		this(context, null);
	}

	public LocusPassWordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		for (int i = 0; i < mPoints.length; i++) {
			mPoints[i] = new Point();
			mPoints[i].index = i;
		}
	}

	public void setOnCompleteListener(OnCompleteListener listener) {
		mListener = listener;
	}

	/** true: the stroke is checked against the saved password; false: a new one is being set. */
	public void setIdentify(boolean identify) {
		mIdentify = identify;
	}

	public boolean isIdentify() {
		return mIdentify;
	}

	public boolean verifyPassword(String password) {
		String saved = SDKDbHelper.getInstance().getFocusPassword();
		// A null or empty saved password never matches anything, not even an empty input.
		return saved != null && saved.length() > 0 && saved.equals(password);
	}

	/** Marks the points of the last stroke as wrong. */
	public void error() {
		for (Point p : mSelected) {
			// Error points are no longer STATE_NORMAL, so select skips them until clearPassword
			// runs.
			p.state = Point.STATE_CHECK_ERROR;
		}
		invalidate();
	}

	public void clearPassword() {
		for (Point p : mPoints) {
			p.state = Point.STATE_NORMAL;
		}
		mSelected.clear();
		invalidate();
	}

	public void enableTouch() {
		mTouchEnabled = true;
	}

	public void disableTouch() {
		mTouchEnabled = false;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The grid is a centered square of side min(w, h). Example: w = 300, h = 600 gives cell
		// 100, left 0, top 150 and radius 25, which puts point 4 at (150, 300). Until the first
		// layout mRadius is 0.
		float cell = Math.min(w, h) / 3f;
		float left = (w - cell * 3) / 2, top = (h - cell * 3) / 2;
		mRadius = cell / 4;
		for (int i = 0; i < mPoints.length; i++) {
			// Index i sits in column i % 3 and row i / 3.
			mPoints[i].x = left + cell * (i % 3) + cell / 2;
			mPoints[i].y = top + cell * (i / 3) + cell / 2;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (Point p : mPoints) {
			mPaint.setColor(p.state == Point.STATE_CHECK_ERROR ? Color.RED
					: p.state == Point.STATE_CHECK ? Color.BLUE : Color.GRAY);
			canvas.drawCircle(p.x, p.y, mRadius, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!mTouchEnabled) {
			return false;
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A new stroke first drops the previous one and its colors.
				clearPassword();
				select(event.getX(), event.getY());
				return true;
			case MotionEvent.ACTION_MOVE:
				select(event.getX(), event.getY());
				return true;
			case MotionEvent.ACTION_UP:
				// An empty stroke reports nothing. The selection stays until the next touch down
				// or clearPassword.
				if (!mSelected.isEmpty() && mListener != null) {
					StringBuilder password = new StringBuilder();
					for (Point p : mSelected) {
						password.append(p.index);
					}
					mListener.onComplete(password.toString());
				}
				return true;
			default:
				return super.onTouchEvent(event);
		}
	}

	private void select(float x, float y) {
		for (Point p : mPoints) {
			float dx = p.x - x, dy = p.y - y;
			// Only untouched points within mRadius are taken, so each index appears at most once
			// per stroke. A point the finger passes outside its circle is not added.
			if (p.state == Point.STATE_NORMAL && dx * dx + dy * dy <= mRadius * mRadius) {
				p.state = Point.STATE_CHECK;
				mSelected.add(p);
				invalidate();
			}
		}
	}
}
