/*
 * Shared hand and turn logic for UNO players, each bound to one World that holds the table card
 * and picks the next player. A turn starts in prepareForMove, where handleCardOnTheTable applies
 * any pending STOP, +2 or +4. The player then draws through drawCard or throws through the
 * subclass's throwCard. cardDrawn and cardThrown update the hand, apply the UNO penalty and card
 * effects, and can end the move. Playability lives in each Card's available flag, which
 * updateAvailableCards sets from the table card and moveFinished clears.
 */
package com.melvalia.ultimateuno.models;

import com.badlogic.gdx.utils.Array;
import com.melvalia.ultimateuno.world.World;

public abstract class Player {

    /**
     * Size of the hand dealt by init during construction.
     */
    private final int NUMBER_OF_CARDS_ON_START = 7;

    private String name;
    private int id;

    private Array<Card> cards;

    private World world;

    // Saves a flag if the player drawn a card in his turn or not.
    private boolean isDrawnCard;
    /**
     * Set when the player calls UNO this turn, and checked in cardThrown to decide the two-card
     * penalty.
     */
    private boolean isSaidUno;
    /**
     * Gates whether a computer player starts a move and whether isUNO can be true.
     */
    private boolean isShouldPlay;

    public Player(String name, int id, World world) {
        cards = new Array<Card>();
        isDrawnCard = false;
        this.name = name;
        this.id = id;
        this.world = world;
        init();
    }

    private void init() {
        // First time generate some cards for the player.
        for (int i = 0; i < NUMBER_OF_CARDS_ON_START; i++) {
            Card card = new Card(this);
            cards.add(card);
        }
    }

    // API Functions.
    public abstract void prepareForMove();

    public abstract void throwCard(Card card);

    public void drawCard(int numberOfCards) {
        getWorld().playerDrawCard(this, numberOfCards);
    }

    /**
     * Flags are reset and cards disabled before the next player is selected, so the outgoing hand
     * does not stay throwable.
     */
    public void moveFinished() {
        resetFlags();
        getWorld().selectNextPlayer();
    }

    // Action functions

    public void cardDrawn(int numberOfCards) {
        // Only counts of 1, 2 and 4 add cards. A single draw is allowed once per turn through
        // isDrawnCard, while the 2 and 4 penalty draws ignore that flag. Any other count adds
        // nothing but still refreshes the graphics and availability.
        if (numberOfCards == 1) {
            if (!isDrawnCard) {
                cards.add(new Card(this));
                isDrawnCard = true;
            }
        } else if (numberOfCards == 2) {
            for (int i = 0; i < 2; i++) {
                cards.add(new Card(this));
            }
        } else if (numberOfCards == 4) {
            for (int i = 0; i < 4; i++) {
                cards.add(new Card(this));
            }
        }

        // For human player, need refresh drawn card position on screen.
        if (this instanceof HumanPlayer) {
            ((HumanPlayer) this).redrawGraphics();
        }
        updateAvailableCards(world.getCurrentCardOnTheTable());
    }

    public void cardThrown(Card thrownCard) {

        world.setCurrentCardOnTheTable(thrownCard);
        world.addCardOnTheTable(thrownCard);
        // Removed by identity rather than equals, so only this exact Card instance leaves the
        // hand.
        cards.removeValue(thrownCard, true);

        if (this instanceof HumanPlayer) {
            ((HumanPlayer) this).redrawGraphics();
        }

        // Being left with one card without having said UNO costs two cards, for example after
        // throwing from a two-card hand without calling sayUno while isShouldPlay is on.
        if (isUNO() && !isSaidUno) {
            drawCard(2);
            world.playerDidntSaidUno();
        }

        // A win ends the game before any card effect runs. Otherwise the move ends, unless
        // gameHandleThrownCard is waiting on a human's colour choice.
        if (isWon()) {
            getWorld().gameOver(this);
        } else if (gameHandleThrownCard(thrownCard)) {
            moveFinished();
        }
    }

    /**
     * Handle behavior per Card Type.
     *
     * @param thrownCard
     * @return true for finishing the move, otherwise false for waiting for player color choose.
     */
    private boolean gameHandleThrownCard(Card thrownCard) {
        // Computer players keep true after chooseColor, so their move ends at once, while a
        // human's move stays open.
        boolean result = true;
        if (thrownCard.getCardType() == Card.CardType.COLOR_PICKER ||
                thrownCard.getCardType() == Card.CardType.PLUS_4) {
            world.chooseColor(this);

            if (this instanceof HumanPlayer) {
                result = false;
            }
        } else if (thrownCard.getCardType() == Card.CardType.DIRECTION) {
            world.invertDirection();
        }
        return result;
    }

    public boolean handleCardOnTheTable() {
        boolean result = false;
        // Each penalty card is marked handled before it acts, so it affects only the first player
        // to see it. STOP skips the turn and +2 or +4 draws that many cards. Each of these returns
        // false, so callers skip refreshing availability.
        if (!getWorld().getCurrentCardOnTheTable().isHandled()) {
            if (getWorld().getCurrentCardOnTheTable().getCardType() == Card.CardType.STOP) {
                getWorld().getCurrentCardOnTheTable().setHandled(true);
                moveFinished();
            } else if (getWorld().getCurrentCardOnTheTable().getCardType() == Card.CardType.PLUS_2) {
                getWorld().getCurrentCardOnTheTable().setHandled(true);
                getWorld().playerDrawCard(this, 2);
            } else if (getWorld().getCurrentCardOnTheTable().getCardType() == Card.CardType.PLUS_4) {
                getWorld().getCurrentCardOnTheTable().setHandled(true);
                getWorld().playerDrawCard(this, 4);
            } else {
                result = true;
            }
        } else {
            result = true;
        }
        return result;
    }

    protected void resetFlags() {
        isDrawnCard = false;
        isSaidUno = false;
        disableAllCards();
    }

    public void updateAvailableCards(Card cardOnTheTable) {
        // Every card is cleared first. For the active player, wild cards are then enabled, and
        // other cards are enabled when they match the table card's type or colour. For example,
        // against a BLUE STOP, a GREEN STOP or a BLUE PLUS_2 becomes playable.
        for (int i = 0; i < cards.size; i++) {
            Card card = cards.get(i);
            card.setAvailable(false);

            // Stop if this player is not the world's active player.
            if (getId() != world.getCurrentActivePlayer().getId()) {
                break;
            }

            // If this card is "COLOR_PICKER" or PLUS_4, then it's always available.
            if (card.getCardType() == Card.CardType.PLUS_4 || card.getCardType() == Card.CardType.COLOR_PICKER) {
                if (!card.isAvailable()) {
                    card.setAvailable(true);
                }
            }
            // Otherwise, check if the card match the color, or card type, then it's available.
            else if (card.getCardType() == cardOnTheTable.getCardType() || card.getCardColor() == cardOnTheTable.getCardColor()) {
                if (!card.isAvailable()) {
                    card.setAvailable(true);
                }
            }
            // Otherwise, this card is not available. It cannot be thrown.
            else {
                if (card.isAvailable()) {
                    card.setAvailable(false);
                }
            }
        }
    }

    protected void disableAllCards() {
        for (int i = 0; i < cards.size; i++) {
            Card card = cards.get(i);
            card.setAvailable(false);
        }
    }

    public void sayUno() {
        // Accepted only with exactly two cards in hand, that is before throwing the second-to-last
        // card, and only once per turn; World is notified on that call.
        if (cards.size == 2 && !isSaidUno) {
            isSaidUno = true;
            world.playerSaidUno();
        }
    }

    public boolean isUNO() {
        // Having exactly one card counts as UNO only while isShouldPlay is on.
        return isShouldPlay && cards.size == 1;
    }

    public boolean isWon() {
        return cards.size == 0;
    }

    // Getters/Setters

    public int getId() {
        return id;
    }

    public boolean isShouldPlay() {
        return isShouldPlay;
    }

    public void setShouldPlay(boolean isShouldPlay) {
        this.isShouldPlay = isShouldPlay;
    }

    public String getName() {
        return name;
    }

    public Array<Card> getCards() {
        return cards;
    }

    public boolean isDrawnCard() {
        return isDrawnCard;
    }

    public void setDrawnCard(boolean isDrawnCard) {
        this.isDrawnCard = isDrawnCard;
    }

    public World getWorld() {
        return world;
    }

    public void setSaidUno(boolean isSaidUno) {
        this.isSaidUno = isSaidUno;
    }
}
