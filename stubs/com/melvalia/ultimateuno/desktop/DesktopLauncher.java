// Stand-in for the phone: Robolectric has no OpenGL, so this opens the game in a desktop
// (LWJGL3) window instead, with a small ActionInterface that prints what the game asks of it.
package com.melvalia.ultimateuno.desktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.melvalia.ultimateuno.UltimateUNO;
import com.melvalia.ultimateuno.framework.ActionInterface;
import com.melvalia.ultimateuno.models.ComputerPlayer;

public class DesktopLauncher {

	public static void main(String[] args) {
		ComputerPlayer.ComputerPlayerMode mode = args.length > 0
				? ComputerPlayer.ComputerPlayerMode.valueOf(args[0])
				: ComputerPlayer.ComputerPlayerMode.NORMAL;

		UltimateUNO game = new UltimateUNO(mode, true);
		game.setActionInterface(new PrintingActionInterface());

		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Ultimate UNO");
		config.setWindowedMode(1280, 720);
		new Lwjgl3Application(game, config);
	}

	/** Prints what the game hands to the phone. */
	static class PrintingActionInterface implements ActionInterface {

		@Override
		public void showToast(CharSequence msg) {
			System.out.println("showToast(" + msg + ")");
		}

		@Override
		public void showAlertDialog() {
			System.out.println("showAlertDialog()");
		}

		@Override
		public void showAlertBox(String title, String message, String buttonViewText) {
			System.out.println("showAlertBox(" + title + ", " + message + ", " + buttonViewText + ")");
		}

		@Override
		public void closeGame(boolean won, ComputerPlayer.ComputerPlayerMode mode) {
			System.out.println("closeGame(" + won + ", " + mode + ")");
			Gdx.app.exit();
		}

		@Override
		public boolean startGame() {
			System.out.println("startGame()");
			return true;
		}
	}
}
