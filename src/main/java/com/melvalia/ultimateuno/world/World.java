package com.melvalia.ultimateuno.world;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.melvalia.ultimateuno.models.Card;
import com.melvalia.ultimateuno.models.CardDeck;
import com.melvalia.ultimateuno.models.ComputerPlayer;
import com.melvalia.ultimateuno.models.HumanPlayer;
import com.melvalia.ultimateuno.models.Player;
import com.melvalia.ultimateuno.screens.GameScreen;

import java.util.Random;

public class World {
	
	public static enum GameState {
		IDLE,
		RUNNING,
		GAME_OVER
	}
	
	public static enum Direction {
		NORMAL,
		REVERSE
	}
	
	/**
	 * Static, so card ids keep growing across every World in the process; nothing here resets it.
	 */
	private static int cardCounter = 0;
	private World.GameState gameState = World.GameState.IDLE;
	private final int NUMBER_OF_PLAYERS = 4;
	/**
	 * Indexed by player id, so it needs at least NUMBER_OF_COMPUTERS names.
	 */
	private String computerPlayerNames[] = {"Emma","Li","Lucas"};
	private final int NUMBER_OF_COMPUTERS = 3;
	private Player currentActivePlayer;
	private Player winnerPlayer;
	//arrays of objects;
	private Array<Player> players = new Array<Player>();
	private Array<Card> cardsOnTheTable = new Array<Card>();
	private Card currentCardOnTheTable;
	private Direction direction = Direction.NORMAL;
	
	private float gameElapsedTime = 0;
	private float gameElapsedTimeTemp = 0;

	
	private final int MAX_NUMBER_OF_CARDS_ON_TABLE = 5;
	
	private GameScreen gameScreen;
	private ComputerPlayer.ComputerPlayerMode computerPlayerMode;
	

	/**
	 * init runs here and adds the first card through gameScreen, so the screen must already accept
	 * actors when World is built.
	 */
	public World(GameScreen gameScreen, ComputerPlayer.ComputerPlayerMode mode) {
		this.gameScreen = gameScreen;
		this.computerPlayerMode = mode;
		init();
	}
	
	/** Initialize game */
	private void init() {
		// Generate a new card deck 
		CardDeck.newDeck();
		
		// Generate first card on table on start of the game
		generateCardOnStart();
		
		//Generate players
		for(int i=0; i < NUMBER_OF_PLAYERS; i++) {
			// Ids 0 to 2 are computers and id 3 (NUMBER_OF_PLAYERS - 1) is the human "You"; list
			// index equals id, which isCurrentPlayerOne and the renderer's label indexes rely on.
			if(i > (NUMBER_OF_COMPUTERS - 1)) {
				players.add( new HumanPlayer("You", i, this) );
			} else {
				players.add( new ComputerPlayer(computerPlayerNames[i], i, this, computerPlayerMode) );
			}
		}
		
	}
	
	/** Start game */
	public void startGame() {
		gameState = GameState.RUNNING;
		// Select who start the game
		selectPlayerOnStart();
	}
	
	public void update(float delta) {
		if(gameState == GameState.RUNNING) {
			// Fractional frame time is accumulated and one whole second moves over per call,
			// keeping the remainder; 0.7 + 0.35 = 1.05 adds one second and leaves 0.05.
			gameElapsedTimeTemp += delta;
			if(gameElapsedTimeTemp > 1) {
				//add one second
				gameElapsedTime++;
				gameElapsedTimeTemp -= 1;
			}
		}
	}
	
	/*
	 * Generate one card on start and put it on the table.
	 */
	private void generateCardOnStart() {
		Card firstCard = new Card(true);
		cardsOnTheTable.add(firstCard);
		currentCardOnTheTable = firstCard;
		addActorOnScreen(firstCard);
	}
	
	/**
	 * Select which player start the game
	 */
	private void selectPlayerOnStart(){
		Random r = new Random();
		// Ids run 0 to 3 and are unique, so exactly one player gets shouldPlay set.
		int playerId = r.nextInt(NUMBER_OF_PLAYERS);
		for(int i=0; i<players.size; i++){
			if(players.get(i).getId() == playerId) {
				players.get(i).setShouldPlay(true);
				currentActivePlayer = players.get(i);
			} else {
				players.get(i).setShouldPlay(false);
			}
		}
		gameScreen.updateCurrentPlayerName(currentActivePlayer);
		currentActivePlayer.prepareForMove();
	}

	/**
	 * Set the next player in the list that should make a move
	 * */
	public void selectNextPlayer() {
		int nextActivePlayer;
		if(direction == Direction.NORMAL) {
			// Wraps forward: from id 3, 4 % 4 = 0.
			nextActivePlayer = (currentActivePlayer.getId() + 1);
			if(nextActivePlayer >= NUMBER_OF_PLAYERS) {
				nextActivePlayer %= NUMBER_OF_PLAYERS;
			}
		} else {
			// Wraps backward: from id 0, -1 becomes 4 - 1 = 3.
			nextActivePlayer = (currentActivePlayer.getId() - 1);
			if(nextActivePlayer < 0) {
				//wrap around to the last player in the array
				nextActivePlayer = (NUMBER_OF_PLAYERS - Math.abs( nextActivePlayer ));
			}
		}

		for(int i=0; i<players.size; i++){
			if(players.get(i).getId() == nextActivePlayer) {
				players.get(i).setShouldPlay(true);
				currentActivePlayer = players.get(i);
			} else {
				players.get(i).setShouldPlay(false);
			}
		}
		gameScreen.updateCurrentPlayerName(currentActivePlayer);
		currentActivePlayer.prepareForMove();
	}
	
	// **********************************REVERSE************************************
	/**
	 * Change the direction of the game 
	 */
	public void invertDirection() {
		if(direction == Direction.NORMAL) {
			direction = Direction.REVERSE;
		} else {
			direction = Direction.NORMAL;
		}
		gameScreen.updateDirection(direction);
	}

	/**
	 * This method is called when a player throw a card with +4 or the color changer card 
	 * Then change the color of the current card on the table
	 * A human player chooses the color in a window, a computer player decides it by itself
	 */
	public void chooseColor(Player player) {
		if(player instanceof HumanPlayer) {
			gameScreen.showChooseColorWindow();
		} else {
			// Decide which card color choose base on the cards in hand
				cardColorChoosen( ((ComputerPlayer)player).decideWhichCardColorToChoose());
		}
	}
	
	/**
	 * This method is called when a player choose a color after throw a special card like +4 or color changer
	 * @param color 
	 */
	public void cardColorChoosen(Card.CardColor color) {
		currentCardOnTheTable.setCardColor(color);
		// For a computer this runs straight from chooseColor, and moveFinished is not called here;
		// only the human's move, waiting on the color window, is ended.
		if(currentActivePlayer instanceof HumanPlayer) {
			currentActivePlayer.moveFinished();
		}
	}
	

	
	//**************************SOME GETTERS AND SETTERS**************************

	public static int increaseCardCounter() {
		cardCounter++;
		return cardCounter;
	}
	
	public void addCardOnTheTable(Card card) {
		// The oldest card leaves the pile and the stage before the new one is added, so the pile
		// grows to at most MAX_NUMBER_OF_CARDS_ON_TABLE + 1 = 6 cards.
		if(cardsOnTheTable.size > MAX_NUMBER_OF_CARDS_ON_TABLE) {
			Card cardToRemove = cardsOnTheTable.get(0);
			cardsOnTheTable.removeValue(cardToRemove, true);
			cardToRemove.remove();
		} 
		cardsOnTheTable.add(card);
	}
	
	public void addActorOnScreen(Actor a) {
		gameScreen.addActorOnTheScreen(a);
	}
	
	public void playerThrowCard(Player p, Card cardToThrow) {
		gameScreen.throwCardAnimation(p, cardToThrow);
	}
	
	public void playerDrawCard(Player player, int numberOfCards) {
		gameScreen.drawCardAnimation(player, numberOfCards);
	}
	
	public void computerPlayerThinking(Player player) {
		gameScreen.playerThinking(player);
	}
	
	public void playerSaidUno() {
		gameScreen.unoSaidAnimation();
	}
	
	public void playerDidntSaidUno() {
		gameScreen.unoDidntSaidAnimation();
	}
	
	/**
	 * Call when a player reached zero cards in hand and is the time end the game
	 * */
	public void gameOver(Player winner) {
		gameState = GameState.GAME_OVER;
		//set who is the winner
		winnerPlayer = winner;
		gameScreen.showGameOverScreen(winner);
	}
	
	public boolean isCurrentPlayerOne() {
		boolean isOne = false;
		if(winnerPlayer != null) {
			// Compares, ignoring case, the name of the last player (the human) with the winner's;
			// false until gameOver has set a winner.
			String myName = players.get( (NUMBER_OF_PLAYERS - 1 )).getName();
			String winnerName = winnerPlayer.getName();
			isOne = myName.toLowerCase().equals(winnerName.toLowerCase());
		}
		return isOne;
	}
	
	public String getGameElapsedTime() {
		// Example: 125 seconds gives "02 : 05"; 100 minutes or more shows three digits.
		int minutes = (int)(gameElapsedTime / 60 );
		int seconds = (int)(gameElapsedTime % 60);
		String min = minutes < 10 ? "0"+String.valueOf(minutes) : String.valueOf(minutes); //add leading zero 
		String sec = seconds < 10 ? "0"+String.valueOf(seconds) : String.valueOf(seconds); //add leading zero
		return min + " : " + sec;
	}
	
	public Array<Card> getCardsOnTheTable() {
		return cardsOnTheTable;
	}
	
	public Player getCurrentActivePlayer() {
		return currentActivePlayer;
	}
	
	public Card getCurrentCardOnTheTable() {
		return currentCardOnTheTable;
	}
	
	public void setCurrentCardOnTheTable(Card card) {
		this.currentCardOnTheTable = card;
	}
	
	public Direction getDirection() {
		return direction;
	}
	
	public Array<Player> getPlayers() {
		return players;
	}
	
	public GameState getGameState() {
		return gameState;
	}
	
	public Player getWinnerPlayer() {
		return winnerPlayer;
	}
	

}
