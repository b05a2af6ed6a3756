/*
 * Builds a full-screen translucent dialog from a fixed layout. Its message area, custom-view area
 * and button row start hidden, and the chained setters that fill them also reveal them. Each
 * setter returns the same dialog, so calls can be chained before show(). The constructor measures
 * the screen once and uses it to give the window the full screen size and the main panel a minimum
 * width and button-row height. show() runs Utils.overrideFonts over the content view just before
 * showing, so it reaches every view set up by then. answerIndex is a value callers store and read
 * back; the class itself only sets it to -1.
 */
package com.dallevo.unocard.custom;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallevo.unocard.R;
import com.dallevo.unocard.utils.Utils;

public class MyAlertDialog extends Dialog {
	private Button positiveButton;
	private Button negativeButton;
	private Button neutralButton;
	
	private LinearLayout layoutMain;
	private LinearLayout layoutActionsButtons;	
	private View layoutView;
	private LinearLayout layoutTitle;
	
	
	private TextView title = null;
	private TextView message = null;
	/**
	 * Starts at -1 and changes only through setAnswerIndex.
	 */
	private int answerIndex;
	
	//Screen Size
	protected final int MIN_HEIGHT = 250;
	protected final int MIN_WIDTH = 200;
	protected int screenHeight;
	protected int screenWidth;
	
	private Context context;
	
	@SuppressWarnings("deprecation")
	public MyAlertDialog(Activity context) {		
		// The fullscreen translucent theme lets the window cover the whole screen while the panel
		// is drawn on top of it.
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		this.answerIndex = -1;
		this.context = context;
		this.setContentView(R.layout.alert_dialog_layout);
		
		//Size the dialog to the screen
		Display display = context.getWindowManager().getDefaultDisplay(); 	
		Point size = new Point();
		// screenHeight and screenWidth are read from the Point handed to Utils.overrideGetSize,
		// with y as height and x as width.
		Utils.overrideGetSize(display, size);
		screenHeight = size.y;
		screenWidth = size.x;
		// The attribute fields are written in place so the window is as large as the measured
		// screen.
		this.getWindow().getAttributes().width = screenWidth;
		this.getWindow().getAttributes().height = screenHeight;

		
		//Get the views
		layoutMain = (LinearLayout) findViewById(R.id.main);
		layoutActionsButtons = (LinearLayout) findViewById(R.id.actionButtons);
		layoutView = (LinearLayout) findViewById(R.id.view); 
		layoutTitle = (LinearLayout) findViewById(R.id.title);
		
		positiveButton = (Button) findViewById(R.id.aTVButtonPositive);
		negativeButton =  (Button) findViewById(R.id.aTVButtonNegative);
		neutralButton = (Button) findViewById(R.id.aTVButtonNeutral);
		title = (TextView) findViewById(R.id.aTVTextViewTitle);
		message = (TextView) findViewById(R.id.aTVTextViewMessage);
		
		//Adjust all views
		layoutMain.setMinimumWidth( 3 * screenWidth / 4);
		layoutActionsButtons.setMinimumHeight(screenHeight / 8);		
		// These stay hidden until setMessage, setView or a button setter reveals them, so a dialog
		// given only a title shows just the title panel.
		layoutView.setVisibility(View.GONE);
		layoutActionsButtons.setVisibility(View.GONE);
		message.setVisibility(View.GONE);
		
		// The panel wraps its content and is centred by FrameLayout gravity, and it is never
		// narrower than the minimum width set above.
		FrameLayout.LayoutParams l = new FrameLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		l.gravity = Gravity.CENTER;		
		layoutMain.setLayoutParams(l);
	}	
	
    //Shows the positive button with this text and click listener
	public MyAlertDialog setPositiveButton(int text,final View.OnClickListener listener) {
		layoutActionsButtons.setVisibility(View.VISIBLE);
		positiveButton.setVisibility(View.VISIBLE);
		positiveButton.setText(text);
		positiveButton.setOnClickListener(listener);
		return this;
	}	
    //Shows the positive button with this text and click listener
	public MyAlertDialog setPositiveButton(String text, final View.OnClickListener listener) {
		layoutActionsButtons.setVisibility(View.VISIBLE);
		positiveButton.setVisibility(View.VISIBLE);
		positiveButton.setText(text);
		positiveButton.setOnClickListener(listener);
		return this;
	}	
    //Shows the negative button with this text and click listener
	public MyAlertDialog setNegativeButton(int text,final View.OnClickListener listener) {		
		layoutActionsButtons.setVisibility(View.VISIBLE);
		negativeButton.setVisibility(View.VISIBLE);
		negativeButton.setText(text);
		negativeButton.setOnClickListener(listener);
		
		return this;
	}
    //Shows the negative button with this text and click listener
	public MyAlertDialog setNegativeButton(String text,final View.OnClickListener listener) {			
		layoutActionsButtons.setVisibility(View.VISIBLE);
		negativeButton.setVisibility(View.VISIBLE);
		negativeButton.setText(text);
		negativeButton.setOnClickListener(listener);
		
		return this;
	}
    //Shows the neutral button with this text and click listener
	public MyAlertDialog setNeutralButton(int text,final View.OnClickListener listener) {			
		layoutActionsButtons.setWeightSum(3);
		layoutActionsButtons.setVisibility(View.VISIBLE);
		neutralButton.setVisibility(View.VISIBLE);
		neutralButton.setText(text);
		neutralButton.setOnClickListener(listener);
		
		return this;
	}

	/**
	 * The title view is never hidden, so it shows whatever text the layout gives it until this is
	 * called.
	 */
	public MyAlertDialog setTitleOfAlertDialog(int title) {		
		this.title.setText(title);
		return this;
	}
	
	public MyAlertDialog setTitleOfAlertDialog(CharSequence title) {		
		this.title.setText(title);
		return this;
	}
	
	/**
	 * Both the container and the message view are revealed, since the constructor hid each of them
	 * separately.
	 */
	public MyAlertDialog setMessage(int message) {
		this.layoutView.setVisibility(View.VISIBLE);
		this.message.setVisibility(View.VISIBLE);
		this.message.setText(message);
		return this;
	}
	
	public MyAlertDialog setMessage(CharSequence message) {
		this.layoutView.setVisibility(View.VISIBLE);
		this.message.setVisibility(View.VISIBLE);
		this.message.setText(message);
		return this;
	}
	
	/**
	 * Clears the container before adding, so a second call replaces the previous view instead of
	 * stacking it.
	 */
	public MyAlertDialog setView(View dialog) {
		this.layoutView.setVisibility(View.VISIBLE);
		((LinearLayout) this.layoutView).removeAllViews();
		((LinearLayout) this.layoutView).addView(dialog);
		return this;
	}
		
	
	public Button getPositiveButton() {
		return positiveButton;
	}	
	public Button getNegativeButton() {
		return negativeButton;
	}
	
	public TextView getTitle() {
		return title;
	}
	public TextView getMessage() {
		return message;
	}
	public LinearLayout getLayoutMain() {
		return layoutMain;
	}
	/**
	 * Only swaps the stored reference; the view tree on screen is left as it is.
	 */
	public void setLayoutMain(LinearLayout layout_main) {
		this.layoutMain = layout_main;
	}
	public LinearLayout getLayoutTitle() {
		return layoutTitle;
	}
	
	public int getAnswerIndex() {
		return answerIndex;
	}

	public void setAnswerIndex(int answerIndex) {
		this.answerIndex = answerIndex;
	}

	/**
	 * Fonts are applied here rather than in the constructor so they also cover text set and views
	 * added through the setters.
	 */
	public void show() {
		Utils.overrideFonts(context, findViewById(android.R.id.content));
		super.show();
	}
}
