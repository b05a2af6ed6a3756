/*
 * Generates card types and colors at random while counting how many of each combination have been
 * dealt, so the draws follow a fixed deck composition without keeping a list of cards. getNewCard
 * keeps drawing random type and color pairs until it finds one still under its limit, records it,
 * and resets the counts once every limit is reached. All state is static and shared by every
 * caller. newDeck must run before the first getNewCard, because the count arrays start out holding
 * null Integers, which would throw a NullPointerException when unboxed.
 */
package com.melvalia.ultimateuno.models;

import com.melvalia.ultimateuno.models.Card.CardColor;
import com.melvalia.ultimateuno.models.Card.CardType;

import java.util.Random;

public class CardDeck {

	/**
	 * Carries a type and a color back to Card; it has no setters.
	 */
	public static class CardDescriptor{
		
		private CardType cardType;
		private CardColor cardColor;
		
		public CardDescriptor(CardType cardType, CardColor cardColor) {
			this.cardType = cardType;
			this.cardColor = cardColor;
		}
		
		public CardType getCardType() {
			return cardType;
		}

		public CardColor getCardColor() {
			return cardColor;
		}

	}


    /**
     * Matches the size of Card.CardType; the top two values, 13 and 14, are the black types.
     */
    private static final int NUMBER_OF_CARD_TYPES = 15;

    /**
     * One slot for each colored type ZERO through PLUS_2, indexed by getIndexInArrayBasedOnType;
     * each slot may reach 2.
     */
    private static Integer generatedBlueCards[] = new Integer[NUMBER_OF_CARD_TYPES-2];
    private static Integer generatedRedCards[] = new Integer[NUMBER_OF_CARD_TYPES-2];
    private static Integer generatedGreenCards[] = new Integer[NUMBER_OF_CARD_TYPES-2];
    private static Integer generatedYellowCards[] = new Integer[NUMBER_OF_CARD_TYPES-2];
    // only the two black card types: PLUS_4 and COLOR_PICKER
    private static Integer generatedBlackCards[] = new Integer[2];

    /**
     * Resets every count to 0, starting a fresh deck of 4 colors x 13 types x 2, plus 2 black
     * types x 4, which is 112 cards.
     */
    public static void newDeck(){
        for(int i=0; i<generatedBlueCards.length; i++){
            generatedBlueCards[i] = 0;
        }

        for(int i=0; i<generatedRedCards.length; i++){
            generatedRedCards[i] = 0;
        }

        for(int i=0; i<generatedGreenCards.length; i++){
            generatedGreenCards[i] = 0;
        }

        for(int i=0; i<generatedYellowCards.length; i++){
            generatedYellowCards[i] = 0;
        }

        for(int i=0; i<generatedBlackCards.length; i++){
            generatedBlackCards[i] = 0;
        }
    }

    /**
     * Loops until isCardAvailabe accepts a random pair, so full combinations are drawn again, and
     * later draws in a deck take more tries on average.
     */
    public static CardDescriptor getNewCard(boolean isStartCard){
        CardType cardType = null;
        CardColor cardColor = null;
        // A new Random is made for each call; generateCardColor makes another one for the color.
        Random rand = new Random();
        boolean isCardTypeAndColorAvailable = false;
        int cardTypeInt;

        while(!isCardTypeAndColorAvailable){
            if(isStartCard){
                // nextInt(13) gives 0..12, ZERO through PLUS_2, so a start card is never black.
                cardTypeInt = rand.nextInt(NUMBER_OF_CARD_TYPES-2);
                cardType = generateCardType(cardTypeInt);
                cardColor = generateCardColor(cardType);
            } else {
                // nextInt(15) gives 0..14, covering every type; about 2 in 15 draws are black
                // types before the availability check.
                cardTypeInt = rand.nextInt(NUMBER_OF_CARD_TYPES);
                cardType = generateCardType(cardTypeInt);
                cardColor = generateCardColor(cardType);
            }
            isCardTypeAndColorAvailable = isCardAvailabe(cardType,cardColor);
        }
        // Counted only after a pair is accepted, so rejected draws leave no trace.
        updateGeneratedCards(cardType, cardColor);
        // Refills as soon as the last card of the deck is dealt, not on the next request.
        if(isCardDeckEmpty()){
            newDeck();
        }
        return new CardDescriptor(cardType, cardColor);
    }

    /**
     * Returns false at the first count still below its cap (2 for colors, 4 for black) and true
     * only when every slot is full. Example: after 111 accepted draws one slot is still one short,
     * so it returns false; the 112th draw fills that slot and it returns true.
     */
    private static boolean isCardDeckEmpty(){
        boolean isEmpty = false;
        for(int i=0; i<generatedBlueCards.length; i++){
            if(generatedBlueCards[i] < 2)
                return isEmpty;
        }

        for(int i=0; i<generatedRedCards.length; i++){
            if(generatedRedCards[i] < 2)
                return isEmpty;
        }

        for(int i=0; i<generatedGreenCards.length; i++){
            if(generatedGreenCards[i] < 2)
                return isEmpty;
        }

        for(int i=0; i<generatedYellowCards.length; i++){
            if(generatedYellowCards[i] < 2)
                return isEmpty;
        }

        for(int i=0; i<generatedBlackCards.length; i++){
            if(generatedBlackCards[i] < 4)
                return isEmpty;
        }

        return true;
    }

    /**
     * Reads the count for this color and type and allows the pair while it is under the cap: fewer
     * than 2 for a colored card, fewer than 4 for BLACK. A null color matches no branch and
     * returns false.
     */
    private static boolean isCardAvailabe(CardType cardType, CardColor cardColor){
        int numberOfGenerated = 0;
        boolean isAvailable = false;

        if(cardColor == CardColor.BLUE){
            numberOfGenerated = generatedBlueCards[getIndexInArrayBasedOnType(cardType)];
            if(numberOfGenerated < 2)
                isAvailable = true;
        } else if (cardColor == CardColor.RED){
            numberOfGenerated = generatedRedCards[getIndexInArrayBasedOnType(cardType)];
            if(numberOfGenerated < 2)
                isAvailable = true;
        } else if (cardColor == CardColor.GREEN){
            numberOfGenerated = generatedGreenCards[getIndexInArrayBasedOnType(cardType)];
            if(numberOfGenerated < 2)
                isAvailable = true;
        } else if (cardColor == CardColor.YELLOW){
            numberOfGenerated = generatedYellowCards[getIndexInArrayBasedOnType(cardType)];
            if(numberOfGenerated < 2)
                isAvailable = true;
        } else if (cardColor == CardColor.BLACK){
            numberOfGenerated = generatedBlackCards[getIndexInArrayBasedOnType(cardType)];
            if(numberOfGenerated < 4)
                isAvailable = true;
        }

        return isAvailable;
    }

    /**
     * Adds one to the slot for the pair; a null color changes nothing.
     */
    private static void updateGeneratedCards(CardType cardType, CardColor cardColor){
        if(cardColor == CardColor.BLUE){
            generatedBlueCards[getIndexInArrayBasedOnType(cardType)] = generatedBlueCards[getIndexInArrayBasedOnType(cardType)]+1;
        } else if (cardColor == CardColor.RED){
            generatedRedCards[getIndexInArrayBasedOnType(cardType)] = generatedRedCards[getIndexInArrayBasedOnType(cardType)]+1;
        } else if (cardColor == CardColor.GREEN){
            generatedGreenCards[getIndexInArrayBasedOnType(cardType)] = generatedGreenCards[getIndexInArrayBasedOnType(cardType)]+1;
        } else if (cardColor == CardColor.YELLOW){
            generatedYellowCards[getIndexInArrayBasedOnType(cardType)] = generatedYellowCards[getIndexInArrayBasedOnType(cardType)]+1;
        } else if (cardColor == CardColor.BLACK){
            generatedBlackCards[getIndexInArrayBasedOnType(cardType)] = generatedBlackCards[getIndexInArrayBasedOnType(cardType)]+1;
        }
    }

    /**
     * Maps a type to its slot. Colored types map to their enum order, 0 to 12. The two black types
     * reuse slots 0 and 1 of the separate black array, PLUS_4 at 0 and COLOR_PICKER at 1. Any
     * other value, including null, gives 0.
     */
    private static int getIndexInArrayBasedOnType(CardType cardType){
        int index = 0;
                if(cardType==CardType.ZERO || cardType==CardType.PLUS_4)
                    index = 0;
                else if(cardType==CardType.ONE || cardType==CardType.COLOR_PICKER)
                    index = 1;
                else if(cardType==CardType.TWO)
                    index = 2;
                else if(cardType==CardType.THREE)
                    index = 3;
                else if(cardType==CardType.FOUR)
                    index = 4;
                else if(cardType==CardType.FIVE)
                    index = 5;
                else if(cardType==CardType.SIX)
                    index = 6;
                else if(cardType==CardType.SEVEN)
                    index = 7;
                else if(cardType==CardType.EIGHT)
                    index = 8;
                else if(cardType==CardType.NINE)
                    index = 9;
                else if(cardType==CardType.STOP)
                    index = 10;
                else if(cardType==CardType.DIRECTION)
                    index = 11;
                else if(cardType==CardType.PLUS_2)
                    index = 12;

        return index;
    }

    /**
     * Turns 0..14 into the type at that position in Card.CardType; out-of-range values give ZERO.
     */
    private static CardType generateCardType(final int randomCardType){
        CardType cardType;

        switch(randomCardType) {
            case 0:
                cardType = CardType.ZERO;
                break;
            case 1:
                cardType = CardType.ONE;
                break;
            case 2:
                cardType = CardType.TWO;
                break;
            case 3:
                cardType = CardType.THREE;
                break;
            case 4:
                cardType = CardType.FOUR;
                break;
            case 5:
                cardType = CardType.FIVE;
                break;
            case 6:
                cardType = CardType.SIX;
                break;
            case 7:
                cardType = CardType.SEVEN;
                break;
            case 8:
                cardType = CardType.EIGHT;
                break;
            case 9:
                cardType = CardType.NINE;
                break;
            case 10:
                cardType = CardType.STOP;
                break;
            case 11:
                cardType = CardType.DIRECTION;
                break;
            case 12:
                cardType = CardType.PLUS_2;
                break;
            case 13:
                cardType = CardType.PLUS_4;
                break;
            case 14:
                cardType = CardType.COLOR_PICKER;
                break;
            default:
                cardType = CardType.ZERO;
        }

        return cardType;
    }

    /**
     * Black types always get BLACK; any other type gets one of the four colors with equal chance
     * from nextInt(4).
     */
    private static CardColor generateCardColor(final CardType cardType){
        CardColor cardColor;

        if(cardType == CardType.PLUS_4 || cardType == CardType.COLOR_PICKER){
            cardColor = CardColor.BLACK;
        } else {
            Random rand = new Random();
            int colorType = rand.nextInt(4);
            switch(colorType){
                case 0:
                    cardColor = CardColor.RED;
                    break;
                case 1:
                    cardColor = CardColor.YELLOW;
                    break;
                case 2:
                    cardColor = CardColor.BLUE;
                    break;
                case 3:
                    cardColor = CardColor.GREEN;
                    break;
                default:
                    cardColor = CardColor.RED;
            }
        }
        return cardColor;
    }
}
