/*
 * Human-controlled player that keeps its hand drawn on screen and accepts at most one thrown card
 * per turn. prepareForMove re-arms that one-throw guard. When no penalty card is pending, it also
 * redraws the hand and marks the playable cards. Player calls redrawGraphics whenever this hand
 * gains or loses cards.
 */
package com.melvalia.ultimateuno.models;

import com.badlogic.gdx.Gdx;
import com.melvalia.ultimateuno.world.World;

public class HumanPlayer extends Player {

    /**
     * Set by the first throwCard of a turn, so any later throws are ignored until prepareForMove
     * clears it.
     */
    private boolean isCardThrownInThisTurn;

    public HumanPlayer(String name, int id, World world) {
        super(name, id, world);
        isCardThrownInThisTurn = false;
        // The Player constructor has already dealt the opening hand, so it can be put on screen
        // and laid out here.
        redrawGraphics();
    }

    public void redrawGraphics() {
        addCardsToTheScreen();
        refreshCardPosition();
    }

    @Override
    public void prepareForMove() {
        isCardThrownInThisTurn = false;
        if (getWorld().getGameState() == World.GameState.RUNNING) {
            if (handleCardOnTheTable()) {
                redrawGraphics();
                updateAvailableCards(getWorld().getCurrentCardOnTheTable());
            }
        }
    }

    @Override
    public void throwCard(Card card) {
        if (!isCardThrownInThisTurn) {
            isCardThrownInThisTurn = true;
            getWorld().playerThrowCard(this, card);
        }
    }

    private void addCardsToTheScreen() {
        for (int i = 0; i < getCards().size; i++) {
            getWorld().addActorOnScreen(getCards().get(i));
        }
    }

    private void refreshCardPosition() {

        // Both branches centre on index size/2+1 and space cards 0.45 card widths apart at a
        // height of card height / 40. With 7 cards, posIndex runs from -4 to 2, while even hand
        // sizes shift every card right by a third of a card width.
        if (getCards().size % 2 == 0) {
            int centralCard = (getCards().size / 2 + 1);
            for (int i = 0; i < getCards().size; i++) {
                int posIndex = i - centralCard;
                Card card = getCards().get(i);
                getCards().get(i).setPosition((Gdx.graphics.getWidth() / 2 - card.getWidth() / 32f) + (card.getWidth() / 3f) + (posIndex * card.getWidth() * .45f),
                        card.getHeight() / 40f);
            }
        } else {
            int centralCard = (getCards().size / 2 + 1);
            for (int i = 0; i < getCards().size; i++) {
                int posIndex = i - centralCard;
                Card card = getCards().get(i);
                getCards().get(i).setPosition((Gdx.graphics.getWidth() / 2 - card.getWidth() / 32f) + (posIndex * card.getWidth() * .45f),
                        card.getHeight() / 40f);
            }
        }
    }
}
