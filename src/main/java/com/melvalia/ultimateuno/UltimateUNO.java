/*
 * Serves as the libGDX entry point. The constructor takes the computer difficulty and the sound
 * setting, create loads startup assets and switches to a loading screen, and the other lifecycle
 * calls pass straight to Game, which hands them to the active screen. It also holds the host-side
 * ActionInterface and the chosen computer mode for screens to read.
 */
package com.melvalia.ultimateuno;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.FPSLogger;
import com.melvalia.ultimateuno.framework.ActionInterface;
import com.melvalia.ultimateuno.models.ComputerPlayer;
import com.melvalia.ultimateuno.screens.LoadingScreen;
import com.melvalia.ultimateuno.utils.AssetsManager;

public class UltimateUNO extends Game {

	public static final boolean DEBUG = false;
	public static final String TAG = "Ultimate UNO";
	public static final boolean DEBUG_FPS = false;
	public static final String VERSION = "0.1";

	/**
	 * Static so any class can read it; each construction of UltimateUNO overwrites it with the
	 * value passed in.
	 */
	public static boolean isSoundEnabled = true;
	
	/**
	 * Null until setActionInterface is called; getActionInterface returns whatever was last set.
	 */
	private ActionInterface actionInterface;

	private FPSLogger fpsLog;

	public static final String LOADING_SCREEN = "LoadingScreen";
	public static final String GAME_SCREEN = "GameScreen";

	private ComputerPlayer.ComputerPlayerMode computerMode = ComputerPlayer.ComputerPlayerMode.NORMAL;

	public UltimateUNO(ComputerPlayer.ComputerPlayerMode computerMode,boolean isSoundEnabled) {
		// Replaces the NORMAL default given in the field declaration.
		this.computerMode = computerMode;
		UltimateUNO.isSoundEnabled = isSoundEnabled;
	}

	@Override
	public void create () {
		AssetsManager.loadOnStart();

		setScreen(new LoadingScreen(UltimateUNO.this,LOADING_SCREEN));
	}

	@Override
	public void render () {
		super.render();
	}

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
	}

	@Override
	public void pause() {
		super.pause();
	}

	@Override
	public void resume() {
		super.resume();
	}

	public void exit(){
		Gdx.app.exit();
	}

	public ActionInterface getActionInterface() {
		return actionInterface;
	}

	public void setActionInterface(ActionInterface actionInterface) {
		this.actionInterface = actionInterface;
	}

	public ComputerPlayer.ComputerPlayerMode getComputerMode() {
		return computerMode;
	}
}
