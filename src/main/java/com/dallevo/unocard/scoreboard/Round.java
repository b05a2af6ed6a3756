/*
 * Holds one round's results as two parallel lists, where the score at index i belongs to the name
 * at the same index, plus the round id and its elapsed time. addScore appends to both lists
 * together to keep them aligned.
 */
package com.dallevo.unocard.scoreboard;

import java.io.Serializable;
import java.util.ArrayList;

public class Round implements Serializable {
	private static final long serialVersionUID = -2619451548221917375L;
	/**
	 * Both lists start empty, so a Round made with either short constructor can receive scores at
	 * once.
	 */
	private ArrayList<Integer> playerScores = new ArrayList<Integer>();
	private ArrayList<String> playerNames = new ArrayList<String>();
	int id;
	private int timeElapse;

	public Round() {
	}

	public Round(int id) {
		this.id = id;
	}

	/**
	 * The caller's lists are stored as given, not copied, so later changes to them show up in this
	 * round.
	 */
	public Round(int id, ArrayList<Integer> playerScores, ArrayList<String> playerNames, int timeElapse) {
		this.id = id;
		this.playerScores = playerScores;
		this.playerNames = playerNames;
		this.timeElapse = timeElapse;
	}
	/**
	 * Appending to both lists in one call keeps index i of playerScores and playerNames referring
	 * to the same player.
	 */
	public void addScore(int playerScore, String playerName){
		playerScores.add(playerScore);
		playerNames.add(playerName);
	}

	@Override
	public String toString() {
		return "Round [id=" + id + ", playerScores=" + playerScores
				+ ", timeElapse=" + timeElapse + "]";
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public ArrayList<Integer> getPlayerScores() {
		return playerScores;
	}
	/**
	 * Replaces only the scores; keeping them aligned with playerNames is up to the caller.
	 */
	public void setPlayerSacores(ArrayList<Integer> playerSacores) {
		this.playerScores = playerSacores;
	}

	/**
	 * The stored int is widened to long on return.
	 */
	public long getTimeElapse() {
		return timeElapse;
	}

	public void setTimeElapse(int timeElapse) {
		this.timeElapse = timeElapse;
	}

	public ArrayList<String> getPlayerNames() {
		return playerNames;
	}
}
