/*
 * Keeps app-wide state in static fields: a shared preferences handle and a custom typeface, both
 * set by init, plus screen size fields and the preference keys for per-difficulty game counts,
 * wins and the music toggle. The read methods call init themselves while the preferences handle is
 * still null, but updateMusicFlag and updateGamesScore use it directly, so init must run before
 * either. Other helpers apply the typeface across a view tree and read the display size with a
 * fallback.
 */
package com.dallevo.unocard.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Utils
{
	public static Typeface CUSTOM_FONT;
	public static int screenWidth;
	public static int screenHeight;
	public static SharedPreferences sharedPrefs;
	public static String NORMAL_GAMES_COUNT = "normal games count";
	public static String MEDIUM_GAMES_COUNT = "medium games count";
	public static String HARD_GAMES_COUNT = "hard games count";
	public static String NORMAL_GAMES_WON = "normal games won";
	public static String MEDIUM_GAMES_WON = "medium games won";
	public static String HARD_GAMES_WON = "hard games won";
	public static String MUSIC_TOGGLE = "music toggle";

	/**
	 * Must run before the write methods, since they read sharedPrefs without a null check.
	 */
	public static void init(Activity activity)
	{
		sharedPrefs = PreferenceManager.getDefaultSharedPreferences(activity);
		initializeFonts(activity);
	}

	private static void initializeFonts(Context context)
	{
		// Loads the typeface from the app's assets; overrideFonts applies whatever this field
		// holds, so init should run before it.
		CUSTOM_FONT = Typeface.createFromAsset(context.getAssets(), "data/fonts/font.ttf");	
	}
	
	/**
	 * Walks the view tree depth first, setting CUSTOM_FONT on each TextView leaf; an exception is
	 * printed and ends only the current call, so the parent's loop goes on with later siblings.
	 */
	public static void overrideFonts(final Context context, final View v) 
	{
        try 
        {
            if (v instanceof ViewGroup) 
            {
                ViewGroup vg = (ViewGroup) v;
                for (int i = 0; i < vg.getChildCount(); i++) 
                {
                    View child = vg.getChildAt(i);
                    overrideFonts(context, child);
                }
            } 
            else if (v instanceof TextView ) 
            {
                ((TextView) v).setTypeface(CUSTOM_FONT);
            }
            else if (v instanceof Button ) 
            {
                ((Button) v).setTypeface(CUSTOM_FONT);
            }
        } 
        catch (Exception e) 
        {
            e.printStackTrace();
        }
    }
	
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	public static void overrideGetSize(Display display, Point outSize)
	{
		// Looks up Display.getSize(Point) by reflection and fills outSize through it.
		try 
		{
			Class<Display> c = Display.class;
			Class<?> point = Class.forName("android.graphics.Point");
			Method newGetSize = c.getMethod("getSize", new Class[] { point });
			newGetSize.invoke(display, outSize);
		} 
		catch (NoSuchMethodException | ClassNotFoundException | IllegalArgumentException | IllegalAccessException | InvocationTargetException e)
		{
			// When the lookup or the call fails, the deprecated width and height getters fill
			// outSize instead.
			outSize.x = display.getWidth();
			outSize.y = display.getHeight();
		}
	}
	
	public static int getPlayedGamesCount(Activity activity)
	{
		if (sharedPrefs == null)
			init(activity);
		
		// Keys never written read as 0, so with no saved games this returns 0.
		return (sharedPrefs.getInt(HARD_GAMES_COUNT, 0) + sharedPrefs.getInt(MEDIUM_GAMES_COUNT, 0) + sharedPrefs.getInt(NORMAL_GAMES_COUNT, 0));
	}
	
	public static int[] getNormalGamesScore(Activity activity)
	{
		if (sharedPrefs == null)
			init(activity);
		
		// Result is {won, played}; the medium and hard variants below use the same order.
		return new int[] {sharedPrefs.getInt(NORMAL_GAMES_WON, 0), sharedPrefs.getInt(NORMAL_GAMES_COUNT, 0)};
	}
	
	public static int[] getMediumGamesScore(Activity activity)
	{
		if (sharedPrefs == null)
			init(activity);
		
		return new int[] {sharedPrefs.getInt(MEDIUM_GAMES_WON, 0), sharedPrefs.getInt(MEDIUM_GAMES_COUNT, 0)};
	}
	
	public static int[] getHardGamesScore(Activity activity)
	{
		if (sharedPrefs == null)
			init(activity);
		
		return new int[] {sharedPrefs.getInt(HARD_GAMES_WON, 0), sharedPrefs.getInt(HARD_GAMES_COUNT, 0)};
	}
	
	public static boolean isMusicOn(Activity activity)
	{
		if (sharedPrefs == null)
			init(activity);
		
		// Music counts as on until a value has been stored.
		return sharedPrefs.getBoolean(MUSIC_TOGGLE, true);
	}
	
	public static void updateMusicFlag(boolean isMusicOn)
	{
		// commit writes synchronously before returning.
		sharedPrefs.edit().putBoolean(MUSIC_TOGGLE, isMusicOn).commit();
	}
	
	public static void updateGamesScore(String gamesCountKey, String gamesWonKey, boolean isWon)
	{
		// The played count always rises by one and the won count only on a win, so 4 played and 2
		// won becomes 5 and 3 after a win, or 5 and 2 after a loss, saved in one commit.
		SharedPreferences.Editor editor = sharedPrefs.edit().putInt(gamesCountKey, sharedPrefs.getInt(gamesCountKey, 0) + 1);
		if (isWon)
			editor.putInt(gamesWonKey, sharedPrefs.getInt(gamesWonKey, 0) + 1);
		editor.commit();
	}
}
