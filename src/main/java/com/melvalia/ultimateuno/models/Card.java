/*
 * Represents one playing card as a scene2d actor. It gets its type and color from CardDeck, picks
 * the matching texture, and sizes itself to a seventh of the screen width. A tap is passed to its
 * HumanPlayer owner through throwCard only when the card is not yet thrown, is marked available,
 * and the owner is due to play. setAvailable both flags a card as playable and, for human hands,
 * slides it up or down. A separate constructor builds cards that are already thrown: either a
 * plain textured card or a centered start card.
 */
package com.melvalia.ultimateuno.models;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.melvalia.ultimateuno.framework.AbstractActor;
import com.melvalia.ultimateuno.utils.AssetsManager;
import com.melvalia.ultimateuno.world.World;

public class Card extends AbstractActor {

    public enum CardColor {BLUE,GREEN,YELLOW,RED,BLACK};
    /**
     * The order matches the integers 0 to 14 that CardDeck.generateCardType maps from.
     */
    public enum CardType {ZERO, ONE,TWO,THREE,FOUR,FIVE,SIX,SEVEN,EIGHT,NINE,STOP,DIRECTION,PLUS_2,PLUS_4,COLOR_PICKER};

    private CardColor color;
    private CardType type;

    /**
     * Once true, taps are ignored; the touch handler sets it before handing the card over, so a
     * second tap cannot throw it again.
     */
    private boolean isThrown;
    /**
     * Set through setAvailable; taps act only on available cards.
     */
    private boolean isAvailable;
    /**
     * Only stored and reported here; this class never reads it.
     */
    private boolean isHandled;

    /**
     * Assigned from World.increaseCardCounter in initCard; the isRealOrFakeCard false path never
     * sets it, so it stays 0.
     */
    private int id;

    private Player player;

    /**
     * Draws a regular card from CardDeck for the given owner. It starts unthrown and unavailable
     * until setAvailable(true) is called.
     */
    public Card(Player player){
        this.player = player;
        initCard(false);
    }

    /**
     * Builds a card that counts as already thrown and unavailable, so taps on it do nothing. With
     * false it gets no type, color, id or listener, only the unoCard texture and the standard
     * size. With true it draws a start card through initCard(true) and then overrides the flags
     * that initCard set.
     */
    public Card(boolean isRealOrFakeCard){

        if(!isRealOrFakeCard){
            isAvailable = false;
            isThrown = true;
            // Gdx.graphics.getWidth() is an int, so the division truncates: a 1080-pixel-wide
            // screen gives a width of 154 and a height of 154 * 1.2 = 184.8.
            setWidth(Gdx.graphics.getWidth()/7);
            setHeight(getWidth()*1.2f);
            // A centered origin makes scaling and rotation happen around the card's middle.
            setOrigin(getWidth()/2f, getHeight()/2f);
            setTextureRegion(AssetsManager.unoCard,true);
        } else {
            initCard(true);
            isAvailable = false;
            isThrown = true;
        }
    }

    /**
     * Both branches draw a card and size it the same way. The start branch also asks CardDeck for
     * a start card, shrinks it and centers it on screen.
     */
    private void initCard(boolean isCardOnTheStart){

        if(!isCardOnTheStart){
            CardDeck.CardDescriptor cardDescriptor = CardDeck.getNewCard(isCardOnTheStart);
            type = cardDescriptor.getCardType();
            color = cardDescriptor.getCardColor();
            setWidth(Gdx.graphics.getWidth()/7);
            setHeight(getWidth()*1.2f);
            setOrigin(getWidth()/2f, getHeight()/2f);
        } else {
            CardDeck.CardDescriptor cardDescriptor = CardDeck.getNewCard(isCardOnTheStart);
            type = cardDescriptor.getCardType();
            color = cardDescriptor.getCardColor();
            setWidth(Gdx.graphics.getWidth()/7);
            setHeight(getWidth()*1.2f);
            setOrigin(getWidth()/2f, getHeight()/2f);
            // scaleBy adds to the current scale, so 1 becomes 0.7.
            scaleBy(-0.3f);
            // Centers using the unscaled size; because the origin is the middle, the 0.7 scale
            // shrinks the card around that same center. Example on a 1080x1920 screen: x = 540 -
            // 77 = 463, y = 960 - 92.4 = 867.6.
            setPosition(Gdx.graphics.getWidth()/2 - getWidth()/2f ,Gdx.graphics.getHeight()/2 - getHeight()/2f);
        }

        setTextureRegion(getCardTexture(type,color),true);

        // Regular cards start in hand; the start-card constructor sets this back to true
        // afterwards.
        isThrown = false;
        // Every card that goes through initCard, start cards included, gets its id here.
        id = World.increaseCardCounter();

        addListener(new InputListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y,
                                     int pointer, int button) {
                // Returning true claims the touch, which scene2d requires before it delivers the
                // matching touchUp.
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer,
                                int button) {

                if(!isThrown){
                    if(isAvailable){
                        // isShouldPlay gates the turn; cards whose owner is not a HumanPlayer
                        // never react to taps.
                        if(player instanceof HumanPlayer && player.isShouldPlay()){
                            isThrown = true;
                            ((HumanPlayer)player).throwCard(Card.this);
                        }
                    }
                }
            }

        });
    }

    /**
     * Looks up the texture for a color and type through chained comparisons. For the four plain
     * colors, a type without its own texture, such as PLUS_4 or COLOR_PICKER, falls back to that
     * color's zero card. BLACK maps only PLUS_4 and COLOR_PICKER; any other type, a null color, or
     * anything else unmatched falls through to the blue zero card.
     */
    private TextureRegion getCardTexture(CardType cardType,CardColor cardColor){
    	
    	if(cardColor == CardColor.RED){
	        return cardType == CardType.ZERO ? AssetsManager.unoCardRed0 :
	                cardType == CardType.ONE ? AssetsManager.unoCardRed1 :
	                        cardType == CardType.TWO ? AssetsManager.unoCardRed2 :
	                                cardType == CardType.THREE ? AssetsManager.unoCardRed3 :
	                                        cardType == CardType.FOUR ? AssetsManager.unoCardRed4 :
	                                                cardType == CardType.FIVE ? AssetsManager.unoCardRed5 :
	                                                        cardType == CardType.SIX ? AssetsManager.unoCardRed6 :
	                                                                cardType == CardType.SEVEN ? AssetsManager.unoCardRed7 :
	                                                                        cardType == CardType.EIGHT ? AssetsManager.unoCardRed8 :
	                                                                                cardType == CardType.NINE ? AssetsManager.unoCardRed9 :
	                                                                                        cardType == CardType.STOP ? AssetsManager.unoCardRedStop :
	                                                                                                cardType == CardType.DIRECTION ? AssetsManager.unoCardRedReverse :
	                                                                                                        cardType == CardType.PLUS_2 ? AssetsManager.unoCardRed2Plus :
	                                                                                                                AssetsManager.unoCardRed0;
        } else if (cardColor == CardColor.YELLOW){
    		 return cardType == CardType.ZERO ? AssetsManager.unoCardYellow0 :
	                cardType == CardType.ONE ? AssetsManager.unoCardYellow1 :
	                        cardType == CardType.TWO ? AssetsManager.unoCardYellow2 :
	                                cardType == CardType.THREE ? AssetsManager.unoCardYellow3 :
	                                        cardType == CardType.FOUR ? AssetsManager.unoCardYellow4 :
	                                                cardType == CardType.FIVE ? AssetsManager.unoCardYellow5 :
	                                                        cardType == CardType.SIX ? AssetsManager.unoCardYellow6 :
	                                                                cardType == CardType.SEVEN ? AssetsManager.unoCardYellow7 :
	                                                                        cardType == CardType.EIGHT ? AssetsManager.unoCardYellow8 :
	                                                                                cardType == CardType.NINE ? AssetsManager.unoCardYellow9 :
	                                                                                        cardType == CardType.STOP ? AssetsManager.unoCardYellowStop :
	                                                                                                cardType == CardType.DIRECTION ? AssetsManager.unoCardYellowReverse :
	                                                                                                        cardType == CardType.PLUS_2 ? AssetsManager.unoCardYellow2Plus :
	                                                                                                                AssetsManager.unoCardYellow0;
        } else if (cardColor == CardColor.BLUE){
        	return cardType == CardType.ZERO ? AssetsManager.unoCardBlue0 :
	                cardType == CardType.ONE ? AssetsManager.unoCardBlue1 :
	                        cardType == CardType.TWO ? AssetsManager.unoCardBlue2 :
	                                cardType == CardType.THREE ? AssetsManager.unoCardBlue3 :
	                                        cardType == CardType.FOUR ? AssetsManager.unoCardBlue4 :
	                                                cardType == CardType.FIVE ? AssetsManager.unoCardBlue5 :
	                                                        cardType == CardType.SIX ? AssetsManager.unoCardBlue6 :
	                                                                cardType == CardType.SEVEN ? AssetsManager.unoCardBlue7 :
	                                                                        cardType == CardType.EIGHT ? AssetsManager.unoCardBlue8 :
	                                                                                cardType == CardType.NINE ? AssetsManager.unoCardBlue9 :
	                                                                                        cardType == CardType.STOP ? AssetsManager.unoCardBlueStop :
	                                                                                                cardType == CardType.DIRECTION ? AssetsManager.unoCardBlueReverse :
	                                                                                                        cardType == CardType.PLUS_2 ? AssetsManager.unoCardBlue2Plus :
	                                                                                                                AssetsManager.unoCardBlue0;
        } else if (cardColor == CardColor.GREEN){
        	return cardType == CardType.ZERO ? AssetsManager.unoCardGreen0 :
	                cardType == CardType.ONE ? AssetsManager.unoCardGreen1 :
	                        cardType == CardType.TWO ? AssetsManager.unoCardGreen2 :
	                                cardType == CardType.THREE ? AssetsManager.unoCardGreen3 :
	                                        cardType == CardType.FOUR ? AssetsManager.unoCardGreen4 :
	                                                cardType == CardType.FIVE ? AssetsManager.unoCardGreen5 :
	                                                        cardType == CardType.SIX ? AssetsManager.unoCardGreen6 :
	                                                                cardType == CardType.SEVEN ? AssetsManager.unoCardGreen7 :
	                                                                        cardType == CardType.EIGHT ? AssetsManager.unoCardGreen8 :
	                                                                                cardType == CardType.NINE ? AssetsManager.unoCardGreen9 :
	                                                                                        cardType == CardType.STOP ? AssetsManager.unoCardGreenStop :
	                                                                                                cardType == CardType.DIRECTION ? AssetsManager.unoCardGreenReverse :
	                                                                                                        cardType == CardType.PLUS_2 ? AssetsManager.unoCardGreen2Plus :
	                                                                                                                AssetsManager.unoCardGreen0;
        } else if(cardColor == CardColor.BLACK){
        	if(cardType == CardType.PLUS_4){
        		return AssetsManager.unoCard4Plus;
        	} else if(cardType == CardType.COLOR_PICKER){
        		return AssetsManager.unoCardColorPicker;
        	} 
        }
        
        // default return
        // cover the NULL case
        return AssetsManager.unoCardBlue0;
    }

    public CardColor getCardColor() {
        return color;
    }

    /**
     * Changes only the stored color; the texture chosen at creation is not redrawn.
     */
    public void setCardColor(CardColor cardColor){
    	this.color = cardColor;
    }
    
    public CardType getCardType() {
        return type;
    }

    public boolean isThrown() {
        return isThrown;
    }

    public int getId() {
        return id;
    }

    public boolean isAvailable() {
        return isAvailable;
    }

    /**
     * Besides setting the flag, moves a human player's card vertically over 0.5 seconds while
     * keeping its x: up to height/15 when available, down to height/40 when not. With a height of
     * 184.8 that is 12.32 versus 4.62. For cards of other players only the flag changes.
     */
    public void setAvailable(boolean isAvailable) {
        this.isAvailable = isAvailable;
        if(player instanceof HumanPlayer){
            if(isAvailable){
                addAction(Actions.moveTo(getX(),getHeight()/15f,0.5f));
            } else  {
                addAction(Actions.moveTo(getX(),getHeight()/40f,0.5f));
            }
        } 
    }

    @Override
    public String toString() {
        // Includes the owner, so the output also contains the player's own toString.
        return "Card [color=" + color + ", type=" + type + ", isThrown=" + isThrown + ", isAvailable=" + isAvailable + ", isHandled=" + isHandled + ", id=" + id + ", player=" + player + "]";
    }

    public boolean isHandled() {
        return isHandled;
    }

    public void setHandled(boolean isHandled) {
        this.isHandled = isHandled;
    }
}
