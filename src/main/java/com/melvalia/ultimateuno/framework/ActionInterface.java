/*
 * Declares the callbacks the game core uses to reach its host: messages, dialogs, a boolean start
 * request, and closing with a win flag and computer mode.
 */
package com.melvalia.ultimateuno.framework;

import com.melvalia.ultimateuno.models.ComputerPlayer;

public interface ActionInterface {
    void showToast(CharSequence msg);
    void showAlertDialog();
    void showAlertBox(final String title, final String message, final String buttonViewText);
    void closeGame(boolean won, ComputerPlayer.ComputerPlayerMode mode);
    boolean startGame();
}
