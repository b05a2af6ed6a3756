package com.dallevo.unocard.custom;

import android.content.Context;
import android.util.AttributeSet;

import org.taptwo.android.widget.ViewFlow;

/**
 * ViewFlow of the new scoreboard wizard: its steps move only through the wizard's buttons,
 * which validate each step first (setAdapter(adapter, step))
 */
public class MyViewFlow extends ViewFlow {

	public MyViewFlow(Context context) {
		super(context);
	}

	public MyViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
