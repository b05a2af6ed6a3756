/*
 * Shows a translucent dialog with a message and an image that fades through an alpha animation
 * played in eight discrete steps per second. The constructor sets the text, sizes the window to
 * the screen, centres the main panel and prepares the animation. show() posts the animation start
 * onto the image view, and cancel() posts its removal before closing the dialog.
 */
package com.dallevo.unocard.custom;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Point;
import android.view.Display;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallevo.unocard.R;
import com.dallevo.unocard.utils.Utils;

public class MyProgressDialog extends Dialog {	
	private ImageView progressImage;
	private TextView message;

	//Screen Size
	protected final int MIN_HEIGHT = 250;
	protected final int MIN_WIDTH = 200;
	protected int screenHeight;
	protected int screenWidth;	
	private LinearLayout layoutMain;

	private Animation alphaAnimation;

	@SuppressWarnings("deprecation")
	public MyProgressDialog(Activity context,String message) {		
		super(context,android.R.style.Theme_Translucent_NoTitleBar);

		this.setContentView(R.layout.alert_dialog_progress_layout);
		// Fonts are applied once here, since the message text is set only in this constructor.
		Utils.overrideFonts(context, findViewById(android.R.id.content));
		//Size the dialog to the screen
		Display display = context.getWindowManager().getDefaultDisplay(); 	
		Point size = new Point();
		Utils.overrideGetSize(display,size);
		screenHeight = size.y;
		screenWidth = size.x;
		this.getWindow().getAttributes().width = screenWidth;
		this.getWindow().getAttributes().height = screenHeight;

		//Get the views
		this.message = (TextView) findViewById(R.id.aTVTextViewMessage);
		this.message.setText(message);
		progressImage = (ImageView) findViewById(R.id.imageViewProgressAnim);
		layoutMain = (LinearLayout) findViewById(R.id.layoutMain);		

		//Adjust all views
		layoutMain.setMinimumWidth(3 * screenWidth / 4);
		FrameLayout.LayoutParams l = new FrameLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, 
				FrameLayout.LayoutParams.WRAP_CONTENT);
		l.gravity = Gravity.CENTER;		

		layoutMain.setLayoutParams(l);	

		// The duration from the animation resource is overridden to 1000 ms.
		alphaAnimation = AnimationUtils.loadAnimation(context, R.anim.alpha);
		alphaAnimation.setDuration(1000);
		//Interpolator that steps through the animation frame by frame
		alphaAnimation.setInterpolator(new Interpolator() {
			private final int frameCount=8;
			@Override
			public float getInterpolation(float input) {	
				// Rounds progress down to a multiple of 1/8, so input 0.3 gives floor(2.4)/8 =
				// 0.25; output holds at 0, 0.125, up to 0.875, and reaches 1.0 only when input is
				// 1.0.
				return (float) (Math.floor(input*frameCount)/frameCount);
			}
		});
	}
	/**
	 * The start is posted so it runs later from the image view's message queue rather than inside
	 * this call.
	 */
	public void show() {
		progressImage.post(new Runnable() {
			@Override
			public void run() {
				progressImage.startAnimation(alphaAnimation);
			}
		});

		super.show();
	}
	/**
	 * The clearing is posted too, and super.cancel() is called without waiting for that posted
	 * task.
	 */
	public void cancel() {

		progressImage.post(new Runnable() {
			@Override
			public void run() {
				progressImage.clearAnimation();
				alphaAnimation.cancel();
			}
		});
		super.cancel();
	}
}
