/*
 * Keeps the state of a card-game scoreboard: the players, the scores for each round, who deals,
 * the final ranking and two elapsed-time counters. The constructor fills this state from a Bundle,
 * either fresh for a new game or restored from saved values, and then starts a background timer
 * thread. Each updateScore call applies one round of score changes, marks players whose total
 * passes the target as out, and moves the deal past out players. It then either opens the next
 * round or builds the ranking and asks the ScoreboardActivity to show it. saveGame packs the same
 * fields into a SaveFile, and the activity passed in must be a ScoreboardActivity because many
 * methods cast it.
 */
package com.dallevo.unocard.scoreboard;

import android.app.Activity;
import android.os.Bundle;
import android.text.format.Time;
import android.util.Log;

import com.dallevo.unocard.ScoreboardActivity;
import com.dallevo.unocard.custom.FileSaveLoad;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

public class ScoreboardHandler {
	
	private Activity activity;
	
	/**
	 * Values for START_MODE; loadData treats any value other than NEW_GAME as a loaded game.
	 */
	public final static int NEW_GAME = 1 , LOAD_GAME = 2;
			
	/**
	 * Marker stored in a Round in place of a score change for a player who is already out.
	 */
	public final static int PLAYER_IS_OUT_SCORE = -666999;
	
	/**
	 * Bundle keys read by loadData, so whoever builds the Bundle must use these same keys.
	 */
	public static final String NUMBER_OF_PLAYERS      = "NUMBER OF PLAYERS"     ,
							   PLAYER_NAMES           = "PLAYER NAMES"          ,                                                                              
							   ROUNDS                 = "ROUNDS"                ,                                                                             
							   CURRENT_SCORES         = "CURRENT SCORES"        ,
							   PLAYING_UP_TO          = "PLAYING UP TO"         ,   
							   NUMBER_OF_ACTIVE_PLAYERS = "NUMBER OF ACTIVE PLAYERS"            ,
							   ROUND_NUMBER           = "ROUND NUMBER"          ,
							   INDEX_DEALING_CARDS    = "INDEX DEALING CARDS"   ,
							   DEALING_CARDS_INDEXES  = "DEALING_CARD_INDEXES"  ,
							   LIST_OF_PLAYERS        = "LIST OF PLAYERS"       ,
							   LIST_OF_ROUNDS         = "LIST OF ROUNDS"        ,
							   RANG_LIST              = "RANG LIST"             ,
							   OUT_PLAYERS			  = "OUT PLAYERS", 
							   START_MODE             = "START MODE"            ,
							   GAME_ELAPSED_TIME 	  = "GAME ELAPSED TIME"     ,
							   ROUND_ELAPSED_TIME     = "ROUND ELAPSED TIME"    ;
	
	private int numberOfPlayers, numberOfActivePlayers = 0, playingUpTo, roundNumber, indexDealingCards, startMode;
		
	private ArrayList<String> playerNames = new ArrayList<String>();
	
	private ArrayList<Integer> currentScores = new ArrayList<Integer>();
	
	private ArrayList<Player> listOfPlayers = new ArrayList<Player>();   
	
	private ArrayList<Round> listOfRounds = new ArrayList<Round>();
		
	private ArrayList<RangListItem> listOfRangListItems = new ArrayList<RangListItem>();
	
	/**
	 * One slot per player index: it holds the index while that player may deal and -1 once the
	 * player is out, and determineWhoIsDealing skips the -1 slots.
	 */
	private ArrayList<Integer> dealingCardIndexes = new ArrayList<Integer>();
	
	/**
	 * activePlayers and notActivePlayers are rebuilt by every createRangList call, while
	 * outPlayers keeps growing across calls and is also saved and restored.
	 */
	private ArrayList<RangListItem> activePlayers = new ArrayList<RangListItem>(),
									notActivePlayers = new ArrayList<RangListItem>(),
									outPlayers = new ArrayList<RangListItem>();
	
	/**
	 * Volatile because the timer thread increments these while the getters read them on another
	 * thread.
	 */
	private volatile int gameElapsedTime, roundElapsedTime;
	
	private final int COUNT_DELAY = 1000;
	/**
	 * The runnable loops only while this field still points at its own thread, so setting it to
	 * null ends the loop.
	 */
	private volatile Thread timerThread;
	private Runnable timerRunnable;
	
	public ScoreboardHandler(Activity act, Bundle extras) {		
		activity = act;
		
		loadData(extras);
	}
	
	private void loadData(Bundle extras)
	{
		// Bundle.getInt returns 0 for a missing key, and 0 is not NEW_GAME, so a missing mode
		// takes the loaded-game branch.
		startMode = extras.getInt(START_MODE);
		
		if(startMode == NEW_GAME)
		{
			numberOfPlayers = extras.getInt(NUMBER_OF_PLAYERS);
			playingUpTo = extras.getInt(PLAYING_UP_TO);			
			playerNames = extras.getStringArrayList(PLAYER_NAMES);
			
			numberOfActivePlayers = numberOfPlayers;
			
			for(int i = 0; i < numberOfPlayers; ++i)
			{
				dealingCardIndexes.add(i);
			}
			
			// Set before createPlayers, which marks the player at this index as the dealer.
			indexDealingCards = 0;
			
			createPlayers();			
			
			roundNumber = 0;			
			
			// Round 0 exists up front so that updateScore can write to
			// listOfRounds.get(roundNumber) before any startNewRound call.
			listOfRounds.add(new Round(0));
			
			gameElapsedTime = 0;
			roundElapsedTime = 0;
		}
		else
		{
			numberOfPlayers = extras.getInt(NUMBER_OF_PLAYERS);
			numberOfActivePlayers = extras.getInt(NUMBER_OF_ACTIVE_PLAYERS);
			playingUpTo = extras.getInt(PLAYING_UP_TO);
			playerNames = extras.getStringArrayList(PLAYER_NAMES);			
			
			// Unchecked casts, so the Serializable values stored under these keys must be lists of
			// these element types.
			listOfPlayers = (ArrayList<Player>)extras.getSerializable(LIST_OF_PLAYERS);
			listOfRounds = (ArrayList<Round>)extras.getSerializable(LIST_OF_ROUNDS);
			
			indexDealingCards = extras.getInt(INDEX_DEALING_CARDS);
			dealingCardIndexes = extras.getIntegerArrayList(DEALING_CARDS_INDEXES);
			
			gameElapsedTime = extras.getInt(GAME_ELAPSED_TIME);
			roundElapsedTime = extras.getInt(ROUND_ELAPSED_TIME);
			
			roundNumber = extras.getInt(ROUND_NUMBER);
			outPlayers = (ArrayList<RangListItem>)extras.getSerializable(OUT_PLAYERS);
		}
		
		// Runs in both modes; startThread does nothing if a timer thread is already set.
		createTimerThread();
		startThread(timerRunnable);
	}		
	
	/**
	 * Adds players in index order, so that an index means the same player in listOfPlayers,
	 * playerNames and dealingCardIndexes; only the dealer gets true as the fourth argument.
	 */
	private void createPlayers()
	{		
		for(int i = 0; i < numberOfPlayers; ++i)
		{
			if(i == indexDealingCards)
			{
				listOfPlayers.add(new Player(playerNames.get(i), i, 0, true, false));
			}
			else
			{
				listOfPlayers.add(new Player(playerNames.get(i), i, 0, false, false));
			}
		}
	}
			
	/**
	 * This function updates current scores, creates rounds
	 * with corresponding number
	 * 
	 * @param update score changes of the players for this round
	 */
	public void updateScore(ArrayList<Integer> update)
	{		
		// One player going out in this round ends the game: with playingUpTo 500, a total going
		// from 480 to 520 makes checkEndGame return true.
		boolean endGame = false;		
		
		// update needs an entry for every player index; entries for players who are already out
		// are ignored.
		for(int i = 0; i < numberOfPlayers; ++i)
		{	
			if(!listOfPlayers.get(i).isOut())
			{
				int currentScoreUpdate = update.get(i);
				
				listOfPlayers.get(i).updateScore(currentScoreUpdate);
				listOfRounds.get(roundNumber).addScore(currentScoreUpdate, listOfPlayers.get(i).getName());
						
				if(checkEndGame(i))
				{					
					endGame = true;					
				}
			}
			else
			{
				// Out players still get a zero update and the out marker, so every Round holds an
				// entry for each player.
				listOfPlayers.get(i).updateScore(0);
				listOfRounds.get(roundNumber).addScore(PLAYER_IS_OUT_SCORE, listOfPlayers.get(i).getName());
			}
		}
		
		listOfRounds.get(roundNumber).setTimeElapse(roundElapsedTime);
		
		// With 4 players and dealer 3, this gives 4 % 4 = 0, and the next call moves on from slot
		// 0 to the first slot that is not -1.
		indexDealingCards++;	
		indexDealingCards %= numberOfPlayers;
		
		indexDealingCards = determineWhoIsDealing(indexDealingCards);
		
		// When the game ends, roundNumber is not advanced and no new Round is added.
		if(endGame)
		{				
			((ScoreboardActivity)activity).refreshGraphics();
			
			createRangList();
			
			((ScoreboardActivity)activity).showFinalRangList();												
		}
		else
		{
			startNewRound();
			
			((ScoreboardActivity)activity).refreshGraphics();
		}
	}			
	
	/**
	 * Synchronized on the same monitor as the timer's increment block, so resetting
	 * roundElapsedTime cannot interleave with a tick.
	 */
	public synchronized void startNewRound()
	{
		roundNumber++;		
		
		listOfRounds.add(new Round(roundNumber));
		
		roundElapsedTime = 0;		
	}
	
		
	private boolean checkEndGame(int playerIndex)
	{
		boolean cause = false;
		
		// The test is strictly greater than, so a total equal to playingUpTo stays in; the isOut
		// check makes only the first crossing decrement numberOfActivePlayers.
		if((listOfPlayers.get(playerIndex).getCurrentScore() > playingUpTo) && (!listOfPlayers.get(playerIndex).isOut()))
		{
			listOfPlayers.get(playerIndex).setOut(true);
			
			((ScoreboardActivity)activity).disablePlayer(playerIndex);
			
			numberOfActivePlayers--;		
			
			// Takes the player out of the dealing rotation.
			dealingCardIndexes.set(playerIndex, -1);			
			cause = true;			
		}
		
		return cause;
	}
	
	/**
	 * Checks at most numberOfPlayers slots, wrapping with modulo: for slots [0,-1,2,3] and a start
	 * of 1, slot 1 is skipped and 2 is returned. If every slot is -1, it falls back to 0.
	 */
	private int determineWhoIsDealing(int indexDealing)
	{
		int index = indexDealing;
		
		for(int i = 0; i < numberOfPlayers; ++i)
		{
			index %= numberOfPlayers;			
			
			if(dealingCardIndexes.get(index) != -1)
			{
				return index;
			}
			
			index++;
		}
		
		// nobody is left to deal
		return 0;
	}
	
	/**
	 * Players still in the game come first in RangListItem's sort order. Players who are out but
	 * not yet flagged alreadyFinished are sorted, put in front of outPlayers and flagged, so a
	 * later call does not add them twice and the most recent to go out rank above earlier ones.
	 */
	private void createRangList()
	{
		activePlayers.clear();
		notActivePlayers.clear();
		listOfRangListItems.clear();
		
		for(int i = 0; i < numberOfPlayers; ++i)
		{
			if(!listOfPlayers.get(i).isOut())
			{
				activePlayers.add(new RangListItem(listOfPlayers.get(i).getName(),
						 					   	   listOfPlayers.get(i).getCurrentScore(),
							                       false));				
			}	
		
			if(!listOfPlayers.get(i).isAlreadyFinished() && listOfPlayers.get(i).isOut())
			{
				notActivePlayers.add(new RangListItem(listOfPlayers.get(i).getName(),
												      listOfPlayers.get(i).getCurrentScore(),
										              true));
				
				listOfPlayers.get(i).setAlreadyFinished(true);
			}			
		}
		
		Collections.sort(activePlayers);
		Collections.sort(notActivePlayers);
		
		if(outPlayers.size() > 0)
		{
			outPlayers.addAll(0, notActivePlayers);
		}
		else
		{
			outPlayers.addAll(notActivePlayers);
		}
			
		// Every player still in the game ranks above every out player.
		listOfRangListItems.addAll(activePlayers);		
		listOfRangListItems.addAll(outPlayers);				
	}	
	
	public void saveGame()
	{
		Time time = new Time(Time.getCurrentTimezone());
	    time.setToNow();
	    
		// Time.month is zero-based, hence the +1; %k gives a 24-hour hour without a leading zero.
		String path = time.monthDay + "_" + (time.month+1) + "_" +
				      time.year + "_" +  time.format("%k:%M:%S") + ".bin";
		
		try {
			SaveFile saveFile = new SaveFile(numberOfPlayers, numberOfActivePlayers, playingUpTo, 
												 playerNames, listOfPlayers, listOfRounds, 
												 indexDealingCards, dealingCardIndexes, gameElapsedTime,
												 roundElapsedTime, roundNumber, outPlayers);
			
			// Failures are only printed, so saveGame returns normally whether or not the file was
			// written.
			FileSaveLoad.save(saveFile, path, activity);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only builds the runnable; loadData then hands it to startThread.
	 */
	private void createTimerThread()
	{
		// define the code block to be run
		timerRunnable = new Runnable() {
	    	@Override
	    	public void run() {
	    		// assign the current thread to a variable
	    		Thread tempThread = Thread.currentThread();
	        
	    		// keep running while this thread is still the active timer thread
	    		while (tempThread == timerThread) {
	    			try {
	    				// suspend the thread for one second
	    				Thread.sleep(COUNT_DELAY);	    						
	    					
	    				Log.d("COUNT:", "STATE: " + ((ScoreboardActivity)activity).getCurrentState());
	    				
	    				// The counters advance only in the Running or Paused state; in any other
	    				// state the loop keeps sleeping while the times stay fixed.
	    				if(((ScoreboardActivity)activity).getCurrentState() == 
	    						ScoreboardActivity.SCOREBOARD_STATE.Running ||
	    					((ScoreboardActivity)activity).getCurrentState() == 
	    					ScoreboardActivity.SCOREBOARD_STATE.Paused)  
	    				{
	    					synchronized (ScoreboardHandler.this) {
	    						gameElapsedTime++;
	    						roundElapsedTime++;
	    					}
	    				
	    					((ScoreboardActivity)activity).getUiHandler().sendEmptyMessage(ScoreboardActivity.UPDATE_TIMERS);
	    				}
	    			} catch (InterruptedException e) {
	    				// After stopThread the field is already null, so the interrupted sleep
	    				// lands here and the loop condition then ends the thread.
	    				e.printStackTrace();
	    			}
	    		}
	    	}
		};
	}
	
	/**
	 * This method starts the elapsed time counter thread
	 * 
	 * @param runnable
	 *            - the specific codeblock that gets to be run
	 */
	public synchronized void startThread(Runnable runnable) {
	    // Allows only one timer, so a second call while one is set is ignored.
	    if (timerThread == null) {
	    	timerThread = new Thread(runnable);
	        
	    	// run the counter with the lowest thread priority
	    	timerThread.setPriority(Thread.MIN_PRIORITY);
	    	timerThread.start();
	    }
	}
	 
	/**
	 * This method stops the elapsed time counter thread by interrupting it
	 */
	public synchronized void stopThread() {
	    if (timerThread != null) {
	    	Thread moribund = timerThread;
	    	// Cleared before the interrupt so that the runnable's identity check fails and it
	    	// exits.
	    	timerThread = null;
	    	moribund.interrupt();
	    }
	}

	/**
	 * Turns seconds into HH:MM:SS: 3725 gives hr 1, rem 125, mn 2, sec 5, and so "01:02:05". Hours
	 * of 100 or more print with more digits.
	 */
	public String formatTime(int time){
		int hr = time / 3600;
        int rem = time % 3600;
        int mn = rem / 60;
        int sec = rem % 60;
        String hrStr = (hr<10 ? "0" : "")+hr;
        String mnStr = (mn<10 ? "0" : "")+mn;
        String secStr = (sec<10 ? "0" : "")+sec;
        
        return hrStr + ":" + mnStr + ":" + secStr;
	}
	
	/**
	 * This function returns rang list
	 * 
	 * @return rang list
	 */
	public ArrayList<RangListItem> getListOfRangListItems()
	{
		// Returns the list object itself, which the next createRangList call clears and refills.
		return listOfRangListItems;
	}
	
	/**
	 * This function returns list of players
	 * 
	 * @return list of players
	 */
	public ArrayList<Player> getListOfPlayers()
	{
		return listOfPlayers;
	}
	
	/**
	 * This function returns list of rounds
	 * 
	 * @return list of rounds
	 */
	public ArrayList<Round> getListOfRounds()
	{
		return listOfRounds;
	}
	
	/**
	 * This function returns number of players
	 * 
	 * @return number of players
	 */
	public int getNumberOfPlayers() {
		return numberOfPlayers;
	}

	/**
	 * This function returns player names
	 * 
	 * @return player names
	 */
	public ArrayList<String> getPlayerNames() {
		return playerNames; 
	}

	/**
	 * This function returns playing up to
	 * 
	 * @return playing up to
	 */
	public int getPlayingUpTo() {
		return playingUpTo;
	}
	
	/**
	 * This function returns current scores
	 * 
	 * @return current scores
	 */
	public ArrayList<Integer> getCurrentScores()
	{
		// One list is reused, so a list returned earlier changes on the next call.
		currentScores.clear();
		
		for(int i = 0; i < numberOfPlayers; ++i)
		{
			currentScores.add(listOfPlayers.get(i).getCurrentScore());
		}
		
		return currentScores;
	}

	/**
	 * This function returns number of active players
	 * 
	 * @return number of active players
	 */
	public int getNumberOfActivePlayers() {
		return numberOfActivePlayers;
	}
	
	/**
	 * This function returns round number
	 * 
	 * @return round number
	 */
	public int getRoundNumber()
	{
		return roundNumber;
	}
	
	/**
	 * This function returns player index
	 * who is dealing
	 * 
	 * @return player index who is dealing
	 */
	public int getIndexDealingCards()
	{
		// After updateScore this is the next dealer, which is always an index that is not out
		// unless every slot is -1.
		return indexDealingCards;
	}
	
	/**
	 * This function returns game start mode
	 * (new game or loaded game)
	 * 
	 * @return game start mode
	 */
	public int getStartMode()
	{
		return startMode;
	}	
	
	/**
	 * This function returns game elapsed time
	 * 
	 * @return game elapsed time
	 */
	public String getGameElapsedTime()
	{
		// Reads the volatile counter once and formats it as HH:MM:SS.
		return formatTime(gameElapsedTime);
	}	
	
	/**
	 * This function returns round elapsed time
	 * 
	 * @return round elapsed time
	 */
	public String getRoundElapsedTime()
	{
		return formatTime(roundElapsedTime);
	}	
}
