/*
 * Serializable record of one player's scoreboard state: name, numeric id, running score, and the
 * dealing, out and finished flags. Score changes arrive either as a delta through updateScore or
 * as a replacement through setCurrentScore.
 */
package com.dallevo.unocard.scoreboard;

import java.io.Serializable;

public class Player implements Serializable {
	/**
	 * Kept fixed so saved instances stay readable while the fields remain compatible.
	 */
	private static final long serialVersionUID = -7732578759618492136L;

	private String name;
	private int id;
	private int currentScore;
	private boolean isDealingCards;
	private boolean isOut;
	/**
	 * The explicit false matches Java's default; the five-argument constructor does not set this
	 * flag, so it is false there too.
	 */
	private boolean isAlreadyFinished = false;

	/**
	 * Leaves name null, id and score 0, and every flag false.
	 */
	public Player() {
	}

	public Player(String name, int id, int currentScore,
			boolean isDealingCards, boolean isOut) {
		this.name = name;
		this.id = id;
		this.currentScore = currentScore;
		this.isDealingCards = isDealingCards;
		this.isOut = isOut;
	}

	/**
	 * Adds rather than replaces: a score of 40 updated by 15 becomes 55, and a negative argument
	 * lowers it.
	 */
	public void updateScore(int score){
		this.currentScore += score;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getCurrentScore() {
		return currentScore;
	}
	public void setCurrentScore(int currentScore) {
		this.currentScore = currentScore;
	}
	public boolean isDealingCards() {
		return isDealingCards;
	}
	public void setDealingCards(boolean isDealingCards) {
		this.isDealingCards = isDealingCards;
	}
	public boolean isOut() {
		return isOut;
	}
	public void setOut(boolean isOut) {
		this.isOut = isOut;
	}
	public boolean isAlreadyFinished() {
		return isAlreadyFinished;
	}
	public void setAlreadyFinished(boolean isAlreadyFinished) {
		this.isAlreadyFinished = isAlreadyFinished;
	}
}
