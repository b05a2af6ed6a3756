/*
 * Shows a logo fading in on a full-screen window, stores the screen size in Utils, and then opens
 * the main menu from a background thread after about 2.5 seconds, finishing itself. onDestroy
 * interrupts that thread, so leaving early cancels the launch.
 */
package com.dallevo.unocard;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.dallevo.unocard.utils.Utils;

/*******************************************************************************************
 * 
 * This activity represents first screen which shows the logo fade-in animation 
 * 
 *******************************************************************************************/
public class SplashScreenActivity extends Activity {
	
	public static Activity Context;
	
	/**
	 * Delay in milliseconds, waited out in 100 ms steps: 2500 gives 25 sleeps.
	 */
	private int numberOfMiliseconds = 2500;
	private ImageView introLogo;
	private Thread intro;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Window features must be requested before setContentView adds content.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.intro_main);	
		
		Utils.init(this);
		Utils.overrideFonts(this, findViewById(android.R.id.content));
			
		// Display.getSize exists from API 13, so older devices read width and height directly.
		if(Build.VERSION.SDK_INT < 13) {
			Display display = getWindowManager().getDefaultDisplay(); 
			Utils.screenWidth = display.getWidth();
			Utils.screenHeight = display.getHeight();	
		} else {
			Display display = getWindowManager().getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);	
			Utils.screenWidth = size.x;
			Utils.screenHeight = size.y;
		}
					
		introLogo = (ImageView)findViewById(R.id.introImageView);
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.fadein);
		// Reset and clear so the fade-in always starts from its first frame.
		anim.reset();
		introLogo.clearAnimation();
		introLogo.startAnimation(anim);	
				
		loadingMainActivity();				
	}
	/****************************************************************************************
	 * 
	 * Function which will open main menu after 2.5sec 
	 * 
	 ***************************************************************************************/
	private void loadingMainActivity(){
		intro = new Thread(){
			@Override
			public void run(){
				Looper.prepare();
				try {	
					int waited = 0;
					// Sleeping in 100 ms slices means an interrupt ends the wait within one slice;
					// the resulting InterruptedException skips startActivity and finish.
					while ( waited < numberOfMiliseconds) {
						sleep(100);
						waited += 100;
					}
					Intent intent = new Intent("com.dallevo.unocard.MAIN_MENU");
					startActivity(intent);
					finish();
				} catch (InterruptedException e){
					
				}
			}
		};
		intro.start();
	}

	@Override
	protected void onDestroy() {
		// Ends a pending wait so the main menu is not opened after this screen is gone; it has no
		// effect once the thread has finished.
		intro.interrupt();
		super.onDestroy();
	}
}
