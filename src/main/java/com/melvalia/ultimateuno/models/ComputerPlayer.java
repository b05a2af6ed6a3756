/*
 * Drives a computer-controlled UNO player on top of the shared Player turn logic. prepareForMove
 * settles any pending penalty card, then playMove waits a random 2 to 4 seconds on a libGDX Timer
 * before drawing or throwing. Choices are random but skewed by an iq value fixed at construction
 * from the difficulty mode. That value sets how often the player draws blindly and how often it
 * remembers to say UNO. Throwable cards come from the availability flags that updateAvailableCards
 * sets, so those flags must be current before checkAvailableCards runs.
 */
package com.melvalia.ultimateuno.models;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Timer;
import com.melvalia.ultimateuno.world.World;

import java.util.Random;

public class ComputerPlayer extends Player {

    public enum ComputerPlayerMode {
        NORMAL,
        MEDIUM,
        HARD
    }

    // Randomly generated IQ value for the computer.
    private int iq;

    private ComputerPlayerMode mode;

    public ComputerPlayer(String name, int id, World world, ComputerPlayerMode mode) {
        super(name, id, world);
        this.mode = mode;
        initComputerIntelligence();
    }

    /**
     * Ranges: NORMAL gives 85 to 99, MEDIUM 95 to 99, and HARD exactly 100. Since these are
     * compared against rolls of 0 to 99, HARD never draws blindly and always says UNO.
     */
    private void initComputerIntelligence() {
        Random random = new Random();
        if (mode == ComputerPlayerMode.NORMAL) {
            iq = random.nextInt(15) + 85;
        } else if (mode == ComputerPlayerMode.MEDIUM) {
            iq = random.nextInt(5) + 95;
        } else if (mode == ComputerPlayerMode.HARD) {
            iq = 100;
        }
    }

    @Override
    public void prepareForMove() {
        // Check if player should throw card, or he should skip (if he had "STOP" card).
        if (getWorld().getGameState() == World.GameState.RUNNING) {
            // A false result means an unhandled STOP, +2 or +4 was just applied, so availability
            // is refreshed only when no penalty was due.
            if (handleCardOnTheTable()) {
                updateAvailableCards(getWorld().getCurrentCardOnTheTable());
            }

            // The move starts only while the flag set through setShouldPlay is on.
            if (isShouldPlay()) {
                playMove();
            }
        }
    }

    @Override
    public void throwCard(final Card card) {

        Random random = new Random();
        // Two cards means this throw leaves one. The UNO call happens when a 0 to 99 roll is below
        // iq, for example 88 times in 100 at iq 88, and the throw is then deferred 1.2 seconds on
        // the Timer.
        if (getCards().size == 2) {
            int sayUno = random.nextInt(100);

            if (sayUno < iq) {
                sayUno();
            }

            Timer.schedule(new Timer.Task() {
                @Override
                public void run() {
                    getWorld().playerThrowCard(ComputerPlayer.this, card);
                }
            }, 1.2f);
        } else {
            getWorld().playerThrowCard(this, card);
        }
    }

    public void playMove() {

        Random random = new Random();
        // nextInt(3) + 2 yields a simulated thinking time of 2, 3 or 4 seconds.
        final float delay = random.nextInt(3) + 2;

        // World is told the computer is thinking before the delayed action is scheduled.
        getWorld().computerPlayerThinking(this);

        // Randomly generate what the computer will do.
        // A 'thinking' player is simulated with a delay, followed by an action.
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {

                // If the computer "understand" the game correctly, he won't draw cards if he has one already.
                // If not, he will draw card no matter what.
                int drawOrSkip = random.nextInt(100);
                // Rolls from iq up to 99 make a blind draw that ends the turn without throwing,
                // for example 10 times in 100 at iq 90, and never at iq 100.
                if (drawOrSkip >= iq) {

                    drawCard(1);
                    updateAvailableCards(getWorld().getCurrentCardOnTheTable());
                    moveFinished();

                } else {
                    // check if there are cards available to throw.
                    Array<Card> availableCards = checkAvailableCards();
                    if (availableCards.size > 0) {
                        throwCard(decideWhichCardToThrow(availableCards));
                    } else {
                        // If not skip turn, or draw a card.
                        // Roughly half the time draw a card and try to throw; otherwise finish the move.
                        if (random.nextInt(100) > 50) {
                            // Reached on rolls of 51 to 99, so 49 times in 100. Availability is
                            // refreshed after the draw so the new card can be thrown at once.
                            drawCard(1);
                            updateAvailableCards(getWorld().getCurrentCardOnTheTable());
                            availableCards = checkAvailableCards();
                            if (availableCards.size > 0) {
                                throwCard(decideWhichCardToThrow(availableCards));
                            } else {
                                moveFinished();
                            }
                        } else {
                            moveFinished();
                        }
                    }
                }
            }
        }, delay);
    }

    /**
     * Picks uniformly among the playable cards. The list must be non-empty, because nextInt(0)
     * throws; both callers check its size first.
     */
    private Card decideWhichCardToThrow(Array<Card> availableCards) {
        Random random = new Random();
        int cardIndex = random.nextInt(availableCards.size);
        return availableCards.get(cardIndex);
    }

    public Card.CardColor decideWhichCardColorToChoose() {

        // Counters are indexed RED, BLUE, YELLOW, GREEN, and cards of any other colour are not
        // counted.
        int[] colors = new int[4];
        for (int i = 0; i < getCards().size; i++) {
            if (getCards().get(i).getCardColor() == Card.CardColor.RED) {
                colors[0]++;
            } else if (getCards().get(i).getCardColor() == Card.CardColor.BLUE) {
                colors[1]++;
            } else if (getCards().get(i).getCardColor() == Card.CardColor.YELLOW) {
                colors[2]++;
            } else if (getCards().get(i).getCardColor() == Card.CardColor.GREEN) {
                colors[3]++;
            }
        }

        int max = 0;
        // Strict greater-than keeps the earlier colour on ties, so 1 red, 3 blue and 3 yellow
        // gives BLUE, and a hand with no coloured cards falls back to RED.
        for (int i = 1; i < colors.length; i++) {
            if (colors[i] > colors[max]) {
                max = i;
            }
        }

        Card.CardColor color;
        switch (max) {
            case 0:
                color = Card.CardColor.RED;
                break;
            case 1:
                color = Card.CardColor.BLUE;
                break;
            case 2:
                color = Card.CardColor.YELLOW;
                break;
            case 3:
                color = Card.CardColor.GREEN;
                break;
            default:
                color = Card.CardColor.RED;
                break;
        }

        return color;
    }

    /**
     * Collects the cards whose availability flag is set, returning a new and possibly empty Array
     * on each call.
     */
    private Array<Card> checkAvailableCards() {

        Array<Card> availableCards = new Array<Card>();
        for (int i = 0; i < getCards().size; i++) {
            if (getCards().get(i).isAvailable()) {
                availableCards.add(getCards().get(i));
            }
        }

        return availableCards;
    }
}
