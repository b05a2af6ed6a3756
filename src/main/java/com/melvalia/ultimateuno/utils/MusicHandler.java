/*
 * Plays the game's music and sound effects from sounds loaded in AssetsManager, each method doing
 * nothing unless UltimateUNO.isSoundEnabled is set when it is called. Callers trigger one method
 * per game event, and the two card methods vary the effect by picking one of several recorded
 * sounds at random.
 */
package com.melvalia.ultimateuno.utils;

import com.melvalia.ultimateuno.UltimateUNO;

import java.util.Random;

public class MusicHandler {
	public static final float VOLUME = 0.6f;
	
	/** Start looping the background music **/
	public static void playBackgroundMusic() {
		if(UltimateUNO.isSoundEnabled) {
			AssetsManager.backgroundMusic.setLooping(true);
			// Music runs quieter than the effects: 0.6 * 0.4 = 0.24.
			AssetsManager.backgroundMusic.setVolume(VOLUME * 0.4f);
			AssetsManager.backgroundMusic.play();
		}
	}
	
	/** Stop background music **/
	public static void stopBackgroundMusic() {
		// The stop happens only while sound is enabled and the track is playing.
		if(UltimateUNO.isSoundEnabled) {
			if(AssetsManager.backgroundMusic.isPlaying()) {
				AssetsManager.backgroundMusic.stop();
			}
		}
	}
	
	/**
	 * Generate a random number between 0-3 for sound throw card 
	 * */
	public static void playThrowCardSound() {
		if(UltimateUNO.isSoundEnabled ) {
			Random r = new Random();
			// nextInt(4) returns 0 to 3, so each of the four throw sounds has a one in four chance
			// and the default branch is not reached.
			int i = r.nextInt(4);
			switch(i) {
			case 0 : AssetsManager.throwCardSound1.play(VOLUME); break;
			case 1 : AssetsManager.throwCardSound2.play(VOLUME); break;
			case 2 : AssetsManager.throwCardSound3.play(VOLUME); break;
			case 3 : AssetsManager.throwCardSound4.play(VOLUME); break;
			default : AssetsManager.throwCardSound1.play(VOLUME); break;
			}
		}
	}
	
	/**
	 * Generate a random number between 0-1 for sound draw card 
	 * */
	public static void playDrawCardSound() {
		if(UltimateUNO.isSoundEnabled) {
			Random r = new Random();
			// nextInt(2) returns only 0 or 1, so only the first two draw sounds are played, each
			// half the time.
			int i = r.nextInt(2);
			switch(i) {
			case 0 : AssetsManager.drawCardSound1.play(VOLUME); break;
			case 1 : AssetsManager.drawCardSound2.play(VOLUME); break;
			case 2 : AssetsManager.drawCardSound3.play(VOLUME); break;
			case 3 : AssetsManager.drawCardSound4.play(VOLUME); break;
			default : AssetsManager.drawCardSound2.play(VOLUME); break;
			}
		}
	}
	
	public static void playSkipSound() {
		if(UltimateUNO.isSoundEnabled) {
			AssetsManager.skipSound.play(VOLUME);
		}
	}
	
	public static void playWinSound() {
		if(UltimateUNO.isSoundEnabled) {
			AssetsManager.winSound.play(VOLUME);
		}
	}
	
	public static void playLoseSound() {
		if(UltimateUNO.isSoundEnabled) {
			AssetsManager.loseSound.play(VOLUME);
		}
	}
	
	public static void playUnoSound() {
		if(UltimateUNO.isSoundEnabled) {
			AssetsManager.unoSound.play(VOLUME);
		}
	}
	
	public static void playFailUnoSound() {
		if(UltimateUNO.isSoundEnabled) {
			AssetsManager.failUnoSound.play(VOLUME);
		}
	}
	
}
