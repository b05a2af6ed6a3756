/*
 * Stand-in for android-viewflow's ViewFlow (org.taptwo.android.widget), which no Maven
 * registry serves. Only what the app calls: it shows its adapter's view for one position,
 * moves when setAdapter(adapter, position) is called and tells its CircleFlowIndicator.
 */
package org.taptwo.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Adapter;
import android.widget.FrameLayout;

public class ViewFlow extends FrameLayout {

	private CircleFlowIndicator indicator;
	private Adapter adapter;
	private int position;

	public ViewFlow(Context context) {
		super(context);
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(Adapter adapter) {
		setAdapter(adapter, 0);
	}

	public void setAdapter(Adapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
		removeAllViews();
		addView(adapter.getView(position, null, this));
		if (indicator != null)
			indicator.onSwitched(position, adapter.getCount());
	}

	public void setFlowIndicator(CircleFlowIndicator indicator) {
		this.indicator = indicator;
		if (adapter != null)
			indicator.onSwitched(position, adapter.getCount());
	}
}
