/*
 * Stand-in for android-viewflow's CircleFlowIndicator (org.taptwo.android.widget), which no
 * Maven registry serves: one circle per step of its ViewFlow, the current one filled.
 */
package org.taptwo.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CircleFlowIndicator extends View {

	/**
	 * Fixed at 8 pixels; the library's indicator reads its radius and colours from XML attributes,
	 * which are ignored here.
	 */
	private static final float RADIUS = 8f;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int current;
	private int count;

	public CircleFlowIndicator(Context context) {
		super(context);
	}

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	void onSwitched(int position, int count) {
		this.current = position;
		this.count = count;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), (int) (4 * RADIUS));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float left = getWidth() / 2f - (count - 1) * 1.5f * RADIUS;
		for (int i = 0; i < count; i++) {
			paint.setColor(Color.WHITE);
			paint.setStyle(i == current ? Paint.Style.FILL : Paint.Style.STROKE);
			canvas.drawCircle(left + i * 3 * RADIUS, getHeight() / 2f, RADIUS, paint);
		}
	}
}
