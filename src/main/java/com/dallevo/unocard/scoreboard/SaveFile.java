/*
 * Serializable snapshot of a game in progress. It holds the setup (player counts, target value,
 * names), the Player and Round objects, the dealer position and its history, the game and round
 * timers, the round number, and a list of RangListItem entries. It has no logic of its own: fields
 * are filled through the long constructor or the setters and read back through getters. Lists are
 * held by reference in both directions, so a caller that keeps changing a list it passed in or got
 * back changes the snapshot too. Serializing also writes the contained Player, Round and
 * RangListItem objects, so each must be serializable.
 */
package com.dallevo.unocard.scoreboard;

import java.io.Serializable;
import java.util.ArrayList;

public class SaveFile implements Serializable{
	/**
	 * Fixed at 1L; changing it makes previously saved instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private int numberOfPlayers;	
	/**
	 * Stays 0 for a SaveFile built with the no-argument constructor until set.
	 */
	private int numberOfActivePlayers = 0;
	private int playingUpToValue;
	/**
	 * These lists start empty under the no-argument constructor.
	 */
	private ArrayList<String> playerNames = new ArrayList<String>();
	private ArrayList<Player> listOfPlayers = new ArrayList<Player>();
	private ArrayList<Round> listOfRounds = new ArrayList<Round>();
	private int indexDealingCards;
	private ArrayList<Integer> dealingCardIndexes = new ArrayList<Integer>();
	private int gameElapsedTime;	
	private int roundElapsedTime;
	private int roundNumber;
	 /**
	  * Has no initializer, so it is null after the no-argument constructor until setOutPlayers
	  * runs.
	  */
	 private ArrayList<RangListItem> outPlayers;
	
	
	public SaveFile() {
	}
	
	/**
	 * Stores every argument directly, including the lists, without copying or checking them.
	 */
	public SaveFile(int numberOfPlayers, int numberOfActivePlayers,
			int playingUpToValue, ArrayList<String> playerNames,
			ArrayList<Player> listOfPlayers, ArrayList<Round> listOfRounds,
			int indexDealingCards, ArrayList<Integer> dealingCardIndexes,
			int gameElapsedTime, int roundElapsedTime, int roundNumber,  ArrayList<RangListItem> outPlayers) {
		// An explicit call to Object's no-argument constructor; leaving it out behaves the same.
		super();
		this.numberOfPlayers = numberOfPlayers;
		this.numberOfActivePlayers = numberOfActivePlayers;
		this.playingUpToValue = playingUpToValue;
		this.playerNames = playerNames;
		this.listOfPlayers = listOfPlayers;
		this.listOfRounds = listOfRounds;
		this.indexDealingCards = indexDealingCards;
		this.dealingCardIndexes = dealingCardIndexes;
		this.gameElapsedTime = gameElapsedTime;
		this.roundElapsedTime = roundElapsedTime;
		this.roundNumber = roundNumber;
		this.outPlayers = outPlayers;
	}
	
	@Override
	public String toString() {
		return "SaveFile [numberOfPlayers=" + numberOfPlayers
				+ ", numberOfActivePlayers=" + numberOfActivePlayers
				+ ", playingUpToValue=" + playingUpToValue + ", playerNames="
						+ playerNames + ", listOfPlayers=" + listOfPlayers + ", listOfRounds="
						+ listOfRounds + ", indexDealingCards=" + indexDealingCards
						+ ", dealingCardIndexes=" + dealingCardIndexes
						+ ", gameElapsedTime=" + gameElapsedTime
						+ ", roundElapsedTime=" + roundElapsedTime + ", roundNumber="
						+ roundNumber + "]";
	}
	public int getNumberOfPlayers() {
		return numberOfPlayers;
	}
	public void setNumberOfPlayers(int numberOfPlayers) {
		this.numberOfPlayers = numberOfPlayers;
	}
	public int getNumberOfActivePlayers() {
		return numberOfActivePlayers;
	}
	public void setNumberOfActivePlayers(int numberOfActivePlayers) {
		this.numberOfActivePlayers = numberOfActivePlayers;
	}
	public int getPlayingUpToValue() {
		return playingUpToValue;
	}
	public void setPlayingUpToValue(int playingUpToValue) {
		this.playingUpToValue = playingUpToValue;
	}
	public ArrayList<String> getPlayerNames() {
		return playerNames;
	}
	public void setPlayerNames(ArrayList<String> playerNames) {
		this.playerNames = playerNames;
	}
	public ArrayList<Player> getListOfPlayers() {
		return listOfPlayers;
	}
	public void setListOfPlayers(ArrayList<Player> listOfPlayers) {
		this.listOfPlayers = listOfPlayers;
	}
	public ArrayList<Round> getListOfRounds() {
		return listOfRounds;
	}
	public void setListOfRounds(ArrayList<Round> listOfRounds) {
		this.listOfRounds = listOfRounds;
	}
	public int getIndexDealingCards() {
		return indexDealingCards;
	}
	public void setIndexDealingCards(int indexDealingCards) {
		this.indexDealingCards = indexDealingCards;
	}
	public ArrayList<Integer> getDealingCardIndexes() {
		return dealingCardIndexes;
	}
	public void setDealingCardIndexes(ArrayList<Integer> dealingCardIndexes) {
		this.dealingCardIndexes = dealingCardIndexes;
	}
	public int getGameElapsedTime() {
		return gameElapsedTime;
	}
	public void setGameElapsedTime(int gameElapsedTime) {
		this.gameElapsedTime = gameElapsedTime;
	}
	public int getRoundElapsedTime() {
		return roundElapsedTime;
	}
	public void setRoundElapsedTime(int roundElapsedTime) {
		this.roundElapsedTime = roundElapsedTime;
	}
	public int getRoundNumber() {
		return roundNumber;
	}
	public void setRoundNumber(int roundNumber) {
		this.roundNumber = roundNumber;
	}
	/**
	 * Static accessor for the version constant, usable without an instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * May return null, as noted at the field.
	 */
	public ArrayList<RangListItem> getOutPlayers() {
		return outPlayers;
	}

	public void setOutPlayers(ArrayList<RangListItem> outPlayers) {
		this.outPlayers = outPlayers;
	}

}
