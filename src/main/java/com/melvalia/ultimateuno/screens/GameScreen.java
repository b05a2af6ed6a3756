/*
 * Builds the in-game table screen with scene2d actors, runs the game model each frame, and exposes
 * animation hooks that move cards, show status pop-ups and change the direction indicator. The
 * constructor must run in a fixed order. The World is created with this screen and the computer
 * mode first, because initGuiElements reads player names from it. Next come the actors and the
 * shared TweenManager, and only then is the game started. Each frame, render advances tweens,
 * updates the world, draws the world and then draws the stage. Players are addressed by id 0 to 3:
 * ids 0, 1 and 2 have avatars at the left, top and right, and the on-screen buttons only act for
 * the player at index 3.
 */
package com.melvalia.ultimateuno.screens;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Timer;
import com.melvalia.ultimateuno.UltimateUNO;
import com.melvalia.ultimateuno.framework.AbstractScreen;
import com.melvalia.ultimateuno.framework.Button3StateToggle;
import com.melvalia.ultimateuno.framework.ButtonGame;
import com.melvalia.ultimateuno.framework.ButtonToggle;
import com.melvalia.ultimateuno.framework.MenuCreator;
import com.melvalia.ultimateuno.models.Card;
import com.melvalia.ultimateuno.models.Player;
import com.melvalia.ultimateuno.tweens.ActorTween;
import com.melvalia.ultimateuno.utils.AssetsManager;
import com.melvalia.ultimateuno.utils.MusicHandler;
import com.melvalia.ultimateuno.world.World;
import com.melvalia.ultimateuno.world.WorldRenderer;

import java.util.Random;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleBy;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

/**
 * Owns both the model (world) and its renderer, and keeps every HUD actor as a field so the
 * world-facing methods below can reposition, show, hide or tween them later.
 */
public class GameScreen extends AbstractScreen {

    /**
     * Created in the constructor with this screen passed in, so the model and this screen
     * reference each other for the screen's whole life.
     */
    private World world;
    private WorldRenderer worldRenderer;

    /**
     * The same Game passed to the constructor, cast once so getComputerMode and getActionInterface
     * can be reached without casting again.
     */
    private UltimateUNO game;

    /**
     * Screen width divided by 100 as an int before widening to float, so fractions are dropped;
     * for example, widths of 1280 and 1250 both give 12.
     */
    private float padding;

    private Label labelNextPlayerName;
    private Label labelElapsedTime;
    /**
     * One selection toggle per on-screen opponent; each toggle is also the anchor from which that
     * player's avatar, name, card count and thinking bubble are positioned.
     */
    private ButtonToggle buttonTogglePlayer1, buttonTogglePlayer2, buttonTogglePlayer3;
    private Image player1Avatar, player2Avatar, player3Avatar;
    private Label labelPlayer1Name, labelPlayer2Name, labelPlayer3Name;
    private Image imagePlayer1Cards, imagePlayer2Cards, imagePlayer3Cards;
    private Label labelPlayer1CardNumber, labelPlayer2CardNumber, labelPlayer3CardNumber;
    private Image imageUnoSaid, imageDidntUnoSaid;

    /**
     * Three-state images shown briefly by playerThinking; they start hidden and each one hides
     * itself again when its tween completes.
     */
    private Button3StateToggle imagePlayer1Thinking, imagePlayer2Thinking, imagePlayer3Thinking;
    private ButtonGame buttonDrawCard, buttonSayUno, buttonSkipMove;
    /**
     * Filled in the order player 1, 2, 3, so index i matches player id i for ids 0 to 2.
     */
    private Array<ButtonToggle> playersSelectionArray = new Array<ButtonToggle>();

    /**
     * Full-screen overlay holding the four color buttons; it stays hidden until
     * showChooseColorWindow is called.
     */
    private Window chooseColorWindow;
    private Label labelChooseColor;
    private ButtonGame buttonGreen, buttonYellow, buttonRed, buttonBlue;

    /**
     * Two centered indicators stacked at the same spot; updateDirection keeps exactly one of them
     * visible once its spin completes.
     */
    private Image directionImage, directionImageReverse;

    private Window gameOverWindow;
    private Label labelGameOver, labelGameOverWinner;

    /**
     * Advanced once per frame in render; every Tween started in this class is bound to it, so no
     * tween moves unless render keeps running.
     */
    private TweenManager tweenManager;

    /**
     * The order here is required: the world must exist before initGuiElements reads its player
     * names, and the accessor and tween manager must be ready before startGame hands control to
     * the model.
     */
    public GameScreen(Game game, String screenName) {
        super(game, screenName);

        this.game = (UltimateUNO) game;
        MusicHandler.playBackgroundMusic();

        // Routes touches to this screen's stage, so the click listeners added in initGuiElements
        // receive input.
        Gdx.input.setInputProcessor(getStage());

        world = new World(this, this.game.getComputerMode());
        worldRenderer = new WorldRenderer(world, this);

        // Needs world to be non-null, because it calls world.getPlayers().get(0..2) for the name
        // labels.
        initGuiElements();

        // Registers ActorTween globally for every Actor, which lets the Tween.to calls below use
        // ALPHA, SCALE and ROTATE on images, labels, windows and buttons.
        Tween.registerAccessor(Actor.class, new ActorTween());
        tweenManager = new TweenManager();

        // Called last, so every actor field and tweenManager that the animation methods use is
        // already assigned.
        world.startGame();
    }

    /**
     * Sizes everything from the current screen size in pixels, mostly with integer division:
     * player 1 sits on the left, player 2 at the top center and player 3 on the right, with the
     * shared controls and two hidden overlay windows added after them.
     */
    private void initGuiElements() {

        padding = Gdx.graphics.getWidth() / 100;

        directionImage = new Image(AssetsManager.directionNormal);
        // A square one third of the screen width; at 1280 wide, 1280 / 3 in integer math gives 426
        // pixels per side.
        directionImage.setSize(Gdx.graphics.getWidth() / 3, Gdx.graphics.getWidth() / 3);
        directionImage.setPosition(Gdx.graphics.getWidth() / 2 - directionImage.getWidth() / 2,
                Gdx.graphics.getHeight() / 2 - directionImage.getHeight() / 2);
        // The origin is set to the center so the ROTATE tween in updateDirection spins the image
        // in place rather than around its corner.
        directionImage.setOrigin(directionImage.getWidth() / 2, directionImage.getHeight() / 2);
        addActorOnTheScreen(directionImage);
        // Sent behind every actor added so far, so the indicator sits under the HUD.
        directionImage.toBack();

        directionImageReverse = new Image(AssetsManager.directionReverse);
        directionImageReverse.setSize(Gdx.graphics.getWidth() / 3, Gdx.graphics.getWidth() / 3);
        directionImageReverse.setPosition(Gdx.graphics.getWidth() / 2 - directionImageReverse.getWidth() / 2,
                Gdx.graphics.getHeight() / 2 - directionImageReverse.getHeight() / 2);
        directionImageReverse.setOrigin(directionImageReverse.getWidth() / 2, directionImageReverse.getHeight() / 2);
        addActorOnTheScreen(directionImageReverse);
        // Hidden at the start, so the normal direction image is the one that shows first.
        directionImageReverse.setVisible(false);
        directionImageReverse.toBack();


        labelNextPlayerName = new Label("Next:", AssetsManager.labelStyleMid);
        // Top-left corner, offset by two paddings from the left edge.
        labelNextPlayerName.setPosition(padding * 2, Gdx.graphics.getHeight() - labelNextPlayerName.getHeight());
        addActorOnTheScreen(labelNextPlayerName);

        labelElapsedTime = new Label("00 : 00", AssetsManager.labelStyleMid);
        // Right-aligned using the width measured for the initial "00 : 00" text; if that text gets
        // longer later, the label grows to the right from this fixed x.
        labelElapsedTime.setPosition(Gdx.graphics.getWidth() - labelElapsedTime.getWidth() - 2 * padding,
                Gdx.graphics.getHeight() - labelElapsedTime.getHeight());
        addActorOnTheScreen(labelElapsedTime);

        buttonTogglePlayer1 = MenuCreator.createCustomToggleButton(AssetsManager.playerSelectionOn, AssetsManager.playerSelectionOff, false);
        buttonTogglePlayer1.setSize(Gdx.graphics.getWidth() / 10, Gdx.graphics.getWidth() / 10);
        // Placed at a quarter of the height plus half the button height; at 1280x720 the button is
        // 128 pixels, so y = 180 + 64 = 244.
        buttonTogglePlayer1.setPosition(2 * padding, Gdx.graphics.getHeight() / 4 + buttonTogglePlayer1.getHeight() / 2);
        addActorOnTheScreen(buttonTogglePlayer1);

        player1Avatar = new Image(AssetsManager.computer1);
        player1Avatar.setSize(Gdx.graphics.getWidth() / 10, Gdx.graphics.getWidth() / 10);
        // The avatar is laid over the toggle at the same position and size, so the toggle's image
        // frames the avatar.
        player1Avatar.setPosition(buttonTogglePlayer1.getX(), buttonTogglePlayer1.getY());
        addActorOnTheScreen(player1Avatar);

        // Index 0 of the world's player list supplies this name; players 2 and 3 below use indexes
        // 1 and 2.
        labelPlayer1Name = new Label(world.getPlayers().get(0).getName(), AssetsManager.labelStyle);
        labelPlayer1Name.setPosition(buttonTogglePlayer1.getX() + buttonTogglePlayer1.getWidth() / 2 - labelPlayer1Name.getWidth() / 2,
                buttonTogglePlayer1.getY() - labelPlayer1Name.getHeight());
        addActorOnTheScreen(labelPlayer1Name);

        imagePlayer1Cards = new Image(AssetsManager.unoCard);
        // The card icon is 1/22 of the screen width with a 1.2 aspect; at 1280 wide that is 58
        // (int division) by 69.6 pixels.
        float unoCardWidth = Gdx.graphics.getWidth() / 22;
        float unoCardHeight = unoCardWidth * 1.2f;
        imagePlayer1Cards.setSize(unoCardWidth, unoCardHeight);
        imagePlayer1Cards.setPosition(buttonTogglePlayer1.getX(),
                buttonTogglePlayer1.getY() + buttonTogglePlayer1.getHeight());
        addActorOnTheScreen(imagePlayer1Cards);

        // Placeholder text; the real count is set through getLabelPlayer1CardNumber, and the
        // position is fixed from this initial width.
        labelPlayer1CardNumber = new Label("xX", AssetsManager.labelStyle);
        labelPlayer1CardNumber.setPosition(imagePlayer1Cards.getX() + imagePlayer1Cards.getWidth() + padding,
                buttonTogglePlayer1.getY() + buttonTogglePlayer1.getHeight());
        addActorOnTheScreen(labelPlayer1CardNumber);

        // Starts in state 0 and is hidden; playerThinking picks a random state and fades it in
        // beside the avatar.
        imagePlayer1Thinking = MenuCreator.createCustomToggleButton(AssetsManager.computerThink1, AssetsManager.computerThink2, AssetsManager.computerThink3, 0);
        imagePlayer1Thinking.setSize(buttonTogglePlayer1.getWidth(), buttonTogglePlayer1.getHeight());
        imagePlayer1Thinking.setPosition(buttonTogglePlayer1.getX() + buttonTogglePlayer1.getWidth() + 2 * padding,
                buttonTogglePlayer1.getY());
        addActorOnTheScreen(imagePlayer1Thinking);
        imagePlayer1Thinking.setVisible(false);

        buttonTogglePlayer2 = MenuCreator.createCustomToggleButton(AssetsManager.playerSelectionOn, AssetsManager.playerSelectionOff, false);
        buttonTogglePlayer2.setSize(Gdx.graphics.getWidth() / 10, Gdx.graphics.getWidth() / 10);
        // Player 2's toggle sits at the top edge, with its right side ending at the horizontal
        // center of the screen.
        buttonTogglePlayer2.setPosition(Gdx.graphics.getWidth() / 2 - buttonTogglePlayer2.getWidth(),
                Gdx.graphics.getHeight() - buttonTogglePlayer2.getHeight());
        addActorOnTheScreen(buttonTogglePlayer2);

        player2Avatar = new Image(AssetsManager.computer2);
        player2Avatar.setSize(Gdx.graphics.getWidth() / 10, Gdx.graphics.getWidth() / 10);
        player2Avatar.setPosition(buttonTogglePlayer2.getX(), buttonTogglePlayer2.getY());
        addActorOnTheScreen(player2Avatar);

        labelPlayer2Name = new Label(world.getPlayers().get(1).getName(), AssetsManager.labelStyle);
        labelPlayer2Name.setPosition(buttonTogglePlayer2.getX() + buttonTogglePlayer2.getWidth() / 2 - labelPlayer2Name.getWidth() / 2,
                buttonTogglePlayer2.getY() - labelPlayer2Name.getHeight());
        addActorOnTheScreen(labelPlayer2Name);

        imagePlayer2Cards = new Image(AssetsManager.unoCard);
        imagePlayer2Cards.setSize(unoCardWidth, unoCardHeight);
        // Card icon to the right of the toggle, vertically centered on it.
        imagePlayer2Cards.setPosition(buttonTogglePlayer2.getX() + buttonTogglePlayer2.getWidth(),
                buttonTogglePlayer2.getY() + buttonTogglePlayer2.getHeight() / 2 - imagePlayer2Cards.getHeight() / 2);
        addActorOnTheScreen(imagePlayer2Cards);

        labelPlayer2CardNumber = new Label("xX", AssetsManager.labelStyle);
        labelPlayer2CardNumber.setPosition(imagePlayer2Cards.getX() + imagePlayer2Cards.getWidth() + padding,
                imagePlayer2Cards.getY());
        addActorOnTheScreen(labelPlayer2CardNumber);

        // The flipped thinking images are used for players 2 and 3 because their bubble sits to
        // the left of the toggle instead of to the right.
        imagePlayer2Thinking = MenuCreator.createCustomToggleButton(AssetsManager.computerThink1Flip, AssetsManager.computerThink2Flip, AssetsManager.computerThink3Flip, 0);
        imagePlayer2Thinking.setSize(buttonTogglePlayer2.getWidth(), buttonTogglePlayer2.getHeight());
        imagePlayer2Thinking.setPosition(buttonTogglePlayer2.getX() - buttonTogglePlayer2.getWidth() - 2 * padding,
                buttonTogglePlayer2.getY());
        addActorOnTheScreen(imagePlayer2Thinking);
        imagePlayer2Thinking.setVisible(false);


        buttonTogglePlayer3 = MenuCreator.createCustomToggleButton(AssetsManager.playerSelectionOn, AssetsManager.playerSelectionOff, false);
        buttonTogglePlayer3.setSize(Gdx.graphics.getWidth() / 10, Gdx.graphics.getWidth() / 10);
        // Mirrors player 1's y about the screen height; at 1280x720 it is 720 - (180 + 64) = 476.
        // It reuses player 1's button height, which is the same size.
        buttonTogglePlayer3.setPosition(Gdx.graphics.getWidth() - buttonTogglePlayer3.getWidth() - 2 * padding,
                Gdx.graphics.getHeight() - (Gdx.graphics.getHeight() / 4 + buttonTogglePlayer1.getHeight() / 2));
        addActorOnTheScreen(buttonTogglePlayer3);

        player3Avatar = new Image(AssetsManager.computer3);
        player3Avatar.setSize(Gdx.graphics.getWidth() / 10, Gdx.graphics.getWidth() / 10);
        player3Avatar.setPosition(buttonTogglePlayer3.getX(), buttonTogglePlayer3.getY());
        addActorOnTheScreen(player3Avatar);

        labelPlayer3Name = new Label(world.getPlayers().get(2).getName(), AssetsManager.labelStyle);
        labelPlayer3Name.setPosition(buttonTogglePlayer3.getX() + buttonTogglePlayer3.getWidth() / 2 - labelPlayer3Name.getWidth() / 2,
                buttonTogglePlayer3.getY() - labelPlayer3Name.getHeight());
        addActorOnTheScreen(labelPlayer3Name);

        imagePlayer3Cards = new Image(AssetsManager.unoCard);
        imagePlayer3Cards.setSize(unoCardWidth, unoCardHeight);
        // Right-aligned with the toggle and placed just below player 3's name label, so the name
        // label has to be positioned first.
        imagePlayer3Cards.setPosition(buttonTogglePlayer3.getX() + buttonTogglePlayer3.getWidth() - imagePlayer3Cards.getWidth(),
                labelPlayer3Name.getY() - imagePlayer3Cards.getHeight());
        addActorOnTheScreen(imagePlayer3Cards);

        labelPlayer3CardNumber = new Label("Xx", AssetsManager.labelStyle);
        // Placed left of the card icon, shifted by one card width plus padding, so the count reads
        // from the right edge inward.
        labelPlayer3CardNumber.setPosition(imagePlayer3Cards.getX() - imagePlayer3Cards.getWidth() - padding,
                imagePlayer3Cards.getY());
        addActorOnTheScreen(labelPlayer3CardNumber);

        imagePlayer3Thinking = MenuCreator.createCustomToggleButton(AssetsManager.computerThink1Flip, AssetsManager.computerThink2Flip, AssetsManager.computerThink3Flip, 0);
        imagePlayer3Thinking.setSize(buttonTogglePlayer3.getWidth(), buttonTogglePlayer3.getHeight());
        imagePlayer3Thinking.setPosition(buttonTogglePlayer3.getX() - buttonTogglePlayer3.getWidth() - 2 * padding,
                buttonTogglePlayer3.getY());
        addActorOnTheScreen(imagePlayer3Thinking);
        imagePlayer3Thinking.setVisible(false);

        // Added in player order so that callers can index this array by player id.
        playersSelectionArray.add(buttonTogglePlayer1);
        playersSelectionArray.add(buttonTogglePlayer2);
        playersSelectionArray.add(buttonTogglePlayer3);

        buttonDrawCard = MenuCreator.createCustomGameButton(AssetsManager.cardDeckDefault, AssetsManager.cardDeckSelected);
        // The aspect is taken from the texture region so the button keeps the art's proportions at
        // any screen width; the same pattern is used for the Uno and skip buttons.
        float originalAspect = (float) AssetsManager.cardDeckDefault.getRegionHeight() / AssetsManager.cardDeckDefault.getRegionWidth();
        float newWidth = Gdx.graphics.getWidth() / 9;
        float newHeight = newWidth * originalAspect;
        buttonDrawCard.setSize(newWidth, newHeight);
        // Sits right of player 1's toggle and below player 2's toggle with one padding, near the
        // upper-left middle of the table.
        buttonDrawCard.setPosition(buttonTogglePlayer1.getX() + buttonTogglePlayer1.getWidth() + padding,
                buttonTogglePlayer2.getY() - buttonTogglePlayer2.getHeight() - padding);
        addActorOnTheScreen(buttonDrawCard);
        buttonDrawCard.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Acts only when the active player is the one at index 3 and isDrawnCard is false,
                // so repeated taps within one turn draw a single card.
                if (world.getCurrentActivePlayer().equals(world.getPlayers().get(3))
                        && !world.getCurrentActivePlayer().isDrawnCard()) {
                    world.getCurrentActivePlayer().drawCard(1);
                }
            }
        });

        buttonSayUno = MenuCreator.createCustomGameButton(AssetsManager.sayUnoDefault, AssetsManager.sayUnoSelected);
        float originalAspectSayUno = (float) AssetsManager.sayUnoDefault.getRegionHeight() / AssetsManager.sayUnoDefault.getRegionWidth();
        float newWidthSayUno = Gdx.graphics.getWidth() / 10;
        float newHeightSayUno = newWidthSayUno * originalAspectSayUno;
        buttonSayUno.setSize(newWidthSayUno, newHeightSayUno);
        // The fixed +25 is in raw pixels and does not scale with screen size, unlike the paddings
        // around it.
        buttonSayUno.setPosition(Gdx.graphics.getWidth() - buttonSayUno.getWidth() - 2 * padding,
                imagePlayer3Cards.getY() - buttonSayUno.getHeight() - 2 * padding + 25);
        addActorOnTheScreen(buttonSayUno);
        buttonSayUno.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Unlike the draw button, this has no per-turn check, so every tap during player
                // index 3's turn calls sayUno again.
                if (world.getCurrentActivePlayer().equals(world.getPlayers().get(3))) {
                    world.getCurrentActivePlayer().sayUno();
                }
            }
        });

        buttonSkipMove = MenuCreator.createCustomGameButton(AssetsManager.saySkipDefault, AssetsManager.saySkipSelected);
        float originalAspectSaySkip = (float) AssetsManager.saySkipDefault.getRegionHeight() / AssetsManager.saySkipDefault.getRegionWidth();
        float newWidthSaySkip = Gdx.graphics.getWidth() / 10;
        float newHeightSaySkip = newWidthSaySkip * originalAspectSaySkip;
        buttonSkipMove.setSize(newWidthSaySkip, newHeightSaySkip);
        // Placed directly left of the Uno button, touching it (0 * padding); this relies on both
        // buttons being 1/10 of the screen width.
        buttonSkipMove.setPosition(buttonSayUno.getX() - buttonSayUno.getWidth() - 0 * padding,
                buttonSayUno.getY());
        addActorOnTheScreen(buttonSkipMove);
        buttonSkipMove.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (world.getCurrentActivePlayer().equals(world.getPlayers().get(3))) {
                    // The sound plays first, then moveFinished hands the turn back to the model.
                    MusicHandler.playSkipSound();
                    // Ends the move whether or not a card was drawn or thrown this turn; any rule
                    // about that is left to the player and world logic.
                    world.getCurrentActivePlayer().moveFinished();
                }
            }
        });

        imageUnoSaid = new Image(AssetsManager.playerSaidUno);
        imageUnoSaid.setSize(Gdx.graphics.getWidth() / 3, Gdx.graphics.getWidth() / 3);
        // The origin is set to the center so the SCALE tween in unoSaidAnimation shrinks and grows
        // the image in place.
        imageUnoSaid.setOrigin(imageUnoSaid.getWidth() / 2, imageUnoSaid.getHeight() / 2);
        imageUnoSaid.setPosition(Gdx.graphics.getWidth() / 2 - imageUnoSaid.getWidth() / 2,
                Gdx.graphics.getHeight() / 2 - imageUnoSaid.getHeight() / 2);
        addActorOnTheScreen(imageUnoSaid);
        imageUnoSaid.setVisible(false);

        imageDidntUnoSaid = new Image(AssetsManager.playerDidntSaidUno);
        imageDidntUnoSaid.setSize(Gdx.graphics.getWidth() / 3, Gdx.graphics.getWidth() / 3);
        imageDidntUnoSaid.setOrigin(imageDidntUnoSaid.getWidth() / 2, imageDidntUnoSaid.getHeight() / 2);
        imageDidntUnoSaid.setPosition(Gdx.graphics.getWidth() / 2 - imageDidntUnoSaid.getWidth() / 2,
                Gdx.graphics.getHeight() / 2 - imageDidntUnoSaid.getHeight() / 2);
        addActorOnTheScreen(imageDidntUnoSaid);
        imageDidntUnoSaid.setVisible(false);



        // A full-screen window on the stage root, covering the table so only the color buttons can
        // be used while it is shown.
        chooseColorWindow = new Window("", AssetsManager.windowStyle);
        chooseColorWindow.setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        chooseColorWindow.setPosition(Gdx.graphics.getWidth() / 2 - chooseColorWindow.getWidth() / 2,
                Gdx.graphics.getHeight() / 2 - chooseColorWindow.getHeight() / 2);
        getStage().addActor(chooseColorWindow);
        chooseColorWindow.setVisible(false);

        labelChooseColor = new Label("Choose color:", AssetsManager.labelStyleBig);
        labelChooseColor.setPosition(chooseColorWindow.getWidth() / 2 - labelChooseColor.getWidth() / 2,
                Gdx.graphics.getHeight() * 0.8f);
        chooseColorWindow.addActor(labelChooseColor);

        buttonGreen = MenuCreator.createCustomGameButton(AssetsManager.colorPickerGreenDefault, AssetsManager.colorPickerGreenSelected);
        buttonGreen.setSize(Gdx.graphics.getWidth() / 6, Gdx.graphics.getWidth() / 6);
        // The four buttons form a 2x2 grid whose right column starts at the screen center: green
        // top-left, yellow top-right, red below yellow and blue below green.
        buttonGreen.setPosition(Gdx.graphics.getWidth() / 2 - buttonGreen.getWidth(), (Gdx.graphics.getHeight() / 2));
        chooseColorWindow.addActor(buttonGreen);

        buttonGreen.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // The chosen color is reported to the world before the window is hidden; each of
                // the four color buttons follows the same pattern.
                world.cardColorChoosen(Card.CardColor.GREEN);
                hideChooseColorWindow();
            }
        });

        buttonYellow = MenuCreator.createCustomGameButton(AssetsManager.colorPickerYellowDefault, AssetsManager.colorPickerYellowSelected);
        buttonYellow.setSize(Gdx.graphics.getWidth() / 6, Gdx.graphics.getWidth() / 6);
        buttonYellow.setPosition(buttonGreen.getX() + buttonGreen.getWidth(), (buttonGreen.getY()));
        chooseColorWindow.addActor(buttonYellow);

        buttonYellow.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                world.cardColorChoosen(Card.CardColor.YELLOW);
                hideChooseColorWindow();
            }
        });

        buttonRed = MenuCreator.createCustomGameButton(AssetsManager.colorPickerRedDefault, AssetsManager.colorPickerRedSelected);
        buttonRed.setSize(Gdx.graphics.getWidth() / 6, Gdx.graphics.getWidth() / 6);
        buttonRed.setPosition(buttonYellow.getX(), (buttonYellow.getY() - buttonYellow.getHeight()));
        chooseColorWindow.addActor(buttonRed);

        buttonRed.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                world.cardColorChoosen(Card.CardColor.RED);
                hideChooseColorWindow();
            }
        });

        buttonBlue = MenuCreator.createCustomGameButton(AssetsManager.colorPickerBlueDefault, AssetsManager.colorPickerBlueSelected);
        buttonBlue.setSize(Gdx.graphics.getWidth() / 6, Gdx.graphics.getWidth() / 6);
        buttonBlue.setPosition(buttonGreen.getX(), (buttonGreen.getY() - buttonGreen.getHeight()));
        chooseColorWindow.addActor(buttonBlue);

        buttonBlue.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                world.cardColorChoosen(Card.CardColor.BLUE);
                hideChooseColorWindow();
            }
        });

        // A second full-screen window, also hidden, that showGameOverScreen fades in once the game
        // has a winner.
        gameOverWindow = new Window("", AssetsManager.windowStyle);
        gameOverWindow.setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        gameOverWindow.setPosition(Gdx.graphics.getWidth() / 2 - gameOverWindow.getWidth() / 2,
                Gdx.graphics.getHeight() / 2 - gameOverWindow.getHeight() / 2);
        getStage().addActor(gameOverWindow);
        // This only orders it above actors that already exist; cards added later land above it,
        // which is why showGameOverScreen calls toFront again.
        gameOverWindow.toFront();
        gameOverWindow.setVisible(false);

        labelGameOver = new Label("The winner is:", AssetsManager.labelStyleBig);
        labelGameOver.setPosition(gameOverWindow.getWidth() / 2 - labelGameOver.getWidth() / 2,
                Gdx.graphics.getHeight() * 0.8f);
        gameOverWindow.addActor(labelGameOver);


        // A tap anywhere on the game-over window ends the session, so the listener is on the
        // window itself, not on a button.
        gameOverWindow.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                MusicHandler.stopBackgroundMusic();
                // Reports whether the current player is player one and which computer mode was
                // used to the platform action interface before the app exits.
                game.getActionInterface().closeGame(world.isCurrentPlayerOne(), game.getComputerMode());
                Gdx.app.exit();
            }
        });
    }

    @Override
    public void render(float delta) {
        tweenManager.update(delta);

        world.update(delta);
        worldRenderer.render(delta);

        // Stage.act() with no argument uses the frame's graphics delta, which drives the moveTo
        // and scaleBy actions attached to cards.
        getStage().act();
        getStage().draw();
    }

    /**
     * Starts the card at the thrower's avatar with a rough facing angle, moves it to the screen
     * center in 0.4 s, shrinks it by 0.3 in 0.2 s, and only then tells the player that the card
     * was thrown.
     */
    public void throwCardAnimation(final Player player, final Card cardToThrow) {
        MusicHandler.playThrowCardSound();

        Random random = new Random();
        switch (player.getId()) {
            case 0:
                // nextInt(10) gives 0 to 9, so the rotation falls between -95 and -86 degrees;
                // players 1, 2 and 3 use the same spread of -5 to +4 degrees around 180, 90 and 0.
                cardToThrow.setRotation(random.nextInt(10) - 90 - 5);
                cardToThrow.setPosition(buttonTogglePlayer1.getX(), buttonTogglePlayer1.getY());
                break;
            case 1:
                cardToThrow.setRotation(random.nextInt(10) + 180 - 5);
                cardToThrow.setPosition(buttonTogglePlayer2.getX(), buttonTogglePlayer2.getY());
                break;
            case 2:
                cardToThrow.setRotation(random.nextInt(10) + 90 - 5);
                cardToThrow.setPosition(buttonTogglePlayer3.getX(), buttonTogglePlayer3.getY());
                break;
            case 3:
                // Id 3 keeps whatever position the card already has, so it starts from its current
                // spot instead of from an avatar.
                cardToThrow.setRotation(random.nextInt(10) - 5);
                break;
        }


        // Returning true finishes the action after one step, so cardThrown is called once, right
        // after the scale step ends.
        Action completeAction = new Action() {
            @Override
            public boolean act(float delta) {
                player.cardThrown(cardToThrow);
                return true;
            }
        };
        // The card becomes a stage actor, and toFront makes it cover any earlier cards left at the
        // center.
        addActorOnTheScreen(cardToThrow);
        cardToThrow.toFront();
        cardToThrow.addAction(sequence(
                moveTo(Gdx.graphics.getWidth() / 2 - cardToThrow.getWidth() / 2, Gdx.graphics.getHeight() / 2 - cardToThrow.getHeight() / 2, 0.4f),
                scaleBy(-0.3f, -0.3f, 0.2f),
                completeAction));
    }

    public void drawCardAnimation(final Player player, final int numberOfCards) {
        // Timer runs the task once after 0.2 s and then numberOfCards - 1 more times every 0.15 s;
        // for 4 cards the sounds play at 0.2, 0.35, 0.5 and 0.65 s.
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                MusicHandler.playDrawCardSound();
            }
        }, 0.2f, 0.15f, numberOfCards - 1);

        final Array<Card> cardsToDraw = new Array<Card>();

        // Only 1, 2 or 4 placeholder cards are built; for any other count the array stays empty,
        // no actions are attached, and cardDrawn is not called from here.
        switch (numberOfCards) {
            case 1:
                Card tempCard1 = new Card(false);
                cardsToDraw.add(tempCard1);
                break;
            case 2:
                tempCard1 = new Card(false);
                Card tempCard2 = new Card(false);
                cardsToDraw.add(tempCard1);
                cardsToDraw.add(tempCard2);
                break;
            case 4:
                tempCard1 = new Card(false);
                tempCard2 = new Card(false);
                Card tempCard3 = new Card(false);
                Card tempCard4 = new Card(false);
                cardsToDraw.add(tempCard1);
                cardsToDraw.add(tempCard2);
                cardsToDraw.add(tempCard3);
                cardsToDraw.add(tempCard4);
                break;
        }

        for (int i = 0; i < cardsToDraw.size; i++) {
            cardsToDraw.get(i).setPosition(buttonDrawCard.getX(), buttonDrawCard.getY());
            cardsToDraw.get(i).setRotation(-90);
            addActorOnTheScreen(cardsToDraw.get(i));
            // Each placeholder starts at the deck button, turned -90 degrees and placed behind
            // other actors, so it seems to slide out from under the HUD.
            cardsToDraw.get(i).toBack();
        }

        // A single completion is shared and attached only to the last card, which has the longest
        // move; it removes every placeholder and then reports the count to the player.
        Action completeAction = new Action() {
            @Override
            public boolean act(float delta) {
                for (int i = 0; i < cardsToDraw.size; i++) {
                    cardsToDraw.get(i).remove();
                }
                player.cardDrawn(numberOfCards);
                return true;
            }
        };

        // Player 0's move takes 0.1 + 0.1 * i seconds, so 4 cards arrive at 0.1, 0.2, 0.3 and 0.4
        // s and the last one fires the completion.
        if (player.getId() == 0) {
            for (int i = 0; i < cardsToDraw.size; i++) {
                if (i == cardsToDraw.size - 1) {
                    cardsToDraw.get(i).addAction(sequence(
                            moveTo(buttonTogglePlayer1.getX(), buttonTogglePlayer1.getY(), 0.1f + 0.1f * i),
                            completeAction)
                    );
                } else {
                    cardsToDraw.get(i).addAction(sequence(
                            moveTo(buttonTogglePlayer1.getX(), buttonTogglePlayer1.getY(), 0.1f + 0.1f * i))
                    );
                }
            }
        }

        // Players 1 and 2 target a point half a toggle left of and below their toggle, with base
        // times of 0.2 and 0.3 s.
        if (player.getId() == 1) {
            for (int i = 0; i < cardsToDraw.size; i++) {
                if (i == cardsToDraw.size - 1) {
                    cardsToDraw.get(i).addAction(sequence(
                            moveTo(buttonTogglePlayer2.getX() - buttonTogglePlayer2.getWidth() / 2, buttonTogglePlayer2.getY() - buttonTogglePlayer2.getHeight() / 2, 0.2f + 0.1f * i),
                            completeAction)
                    );
                } else {
                    cardsToDraw.get(i).addAction(sequence(
                            moveTo(buttonTogglePlayer2.getX() - buttonTogglePlayer2.getWidth() / 2, buttonTogglePlayer2.getY() - buttonTogglePlayer2.getHeight() / 2, 0.2f + 0.1f * i))
                    );
                }
            }
        }

        if (player.getId() == 2) {
            for (int i = 0; i < cardsToDraw.size; i++) {
                if (i == cardsToDraw.size - 1) {
                    cardsToDraw.get(i).addAction(sequence(
                            moveTo(buttonTogglePlayer3.getX() - buttonTogglePlayer3.getWidth() / 2, buttonTogglePlayer3.getY() - buttonTogglePlayer3.getHeight() / 2, 0.3f + 0.1f * i),
                            completeAction)
                    );
                } else {
                    cardsToDraw.get(i).addAction(sequence(
                            moveTo(buttonTogglePlayer3.getX() - buttonTogglePlayer3.getWidth() / 2, buttonTogglePlayer3.getY() - buttonTogglePlayer3.getHeight() / 2, 0.3f + 0.1f * i))
                    );
                }
            }
        }

        // For id 3 the cards fly to the bottom edge (y = 0), centered and then shifted right by a
        // third of a card width.
        if (player.getId() == 3) {
            for (int i = 0; i < cardsToDraw.size; i++) {
                if (i == cardsToDraw.size - 1) {
                    cardsToDraw.get(i).addAction(sequence(
                            moveTo((Gdx.graphics.getWidth() / 2 - cardsToDraw.get(i).getWidth() / 2) + cardsToDraw.get(i).getWidth() / 3, 0, 0.2f + 0.1f * i),
                            completeAction)
                    );
                } else {
                    cardsToDraw.get(i).addAction(sequence(
                            moveTo((Gdx.graphics.getWidth() / 2 - cardsToDraw.get(i).getWidth() / 2) + cardsToDraw.get(i).getWidth() / 3, 0, 0.2f + 0.1f * i))
                    );
                }
            }
        }
    }

    /**
     * Shows a thinking bubble only half the time (nextBoolean), picking a random one of its three
     * states; any id other than 0, 1 or 2 falls back to player 1's bubble.
     */
    public void playerThinking(final Player player) {
        Random random = new Random();
        if (random.nextBoolean()) {
            Button3StateToggle thinkingImage;
            switch (player.getId()) {
                case 0:
                    thinkingImage = imagePlayer1Thinking;
                    break;
                case 1:
                    thinkingImage = imagePlayer2Thinking;
                    break;
                case 2:
                    thinkingImage = imagePlayer3Thinking;
                    break;
                default:
                    thinkingImage = imagePlayer1Thinking;
                    break;
            }

            // nextInt(3) gives 0, 1 or 2, one for each of the three images the toggle was built
            // with.
            thinkingImage.setToggleState(random.nextInt(3));

            // Hides the bubble for the same id chosen above, including the same fallback, once the
            // tween completes.
            TweenCallback tweenCallback = new TweenCallback() {
                @Override
                public void onEvent(int i, BaseTween<?> baseTween) {
                    switch (player.getId()) {
                        case 0:
                            imagePlayer1Thinking.setVisible(false);
                            break;
                        case 1:
                            imagePlayer2Thinking.setVisible(false);
                            break;
                        case 2:
                            imagePlayer3Thinking.setVisible(false);
                            break;
                        default:
                            imagePlayer1Thinking.setVisible(false);
                            break;
                    }
                }
            };

            thinkingImage.setVisible(true);
            // Alpha is zeroed before the bubble becomes visible so it fades in instead of popping.
            thinkingImage.setColor(1, 1, 1, 0);

            // Waits 0.3 s, fades in over 0.5 s, holds 1 s and fades out over 0.5 s, so the bubble
            // is gone about 2.3 s after the call.
            Tween.to(thinkingImage, ActorTween.ALPHA, 0.5f).delay(0.3f).target(1f).repeatYoyo(1, 1).ease(TweenEquations.easeInQuad).setCallback(tweenCallback).setCallbackTriggers(TweenCallback.COMPLETE).start(tweenManager);
        }

    }

    /**
     * Shows the centered Uno pop-up at full size, shrinks it to half over 0.5 s and grows it back
     * over 0.5 s, then hides it.
     */
    public void unoSaidAnimation() {
        TweenCallback tweenCallback = new TweenCallback() {
            @Override
            public void onEvent(int i, BaseTween<?> baseTween) {
                imageUnoSaid.setVisible(false);
            }
        };

        imageUnoSaid.setVisible(true);
        // Scale is reset first so a second call that interrupts a running pop-up still starts from
        // full size.
        imageUnoSaid.setScale(1f, 1f);
        imageUnoSaid.toFront();
        // Moves it to the end of its parent's child list so it draws over cards added after
        // initGuiElements.
        imageUnoSaid.setZIndex(Integer.MAX_VALUE);
        MusicHandler.playUnoSound();
        Tween.to(imageUnoSaid, ActorTween.SCALE, 0.5f).target(0.5f, 0.5f).repeatYoyo(1, 0).ease(TweenEquations.easeInQuad).setCallback(tweenCallback).setCallbackTriggers(TweenCallback.COMPLETE).start(tweenManager);
    }

    /**
     * The same pulse as unoSaidAnimation, but with the other image and the fail sound.
     */
    public void unoDidntSaidAnimation() {
        TweenCallback tweenCallback = new TweenCallback() {
            @Override
            public void onEvent(int i, BaseTween<?> baseTween) {
                imageDidntUnoSaid.setVisible(false);
            }
        };

        imageDidntUnoSaid.setVisible(true);
        imageDidntUnoSaid.setScale(1f, 1f);
        imageDidntUnoSaid.toFront();
        imageDidntUnoSaid.setZIndex(Integer.MAX_VALUE);
        MusicHandler.playFailUnoSound();

        Tween.to(imageDidntUnoSaid, ActorTween.SCALE, 0.5f).target(0.5f, 0.5f).repeatYoyo(1, 0).ease(TweenEquations.easeInQuad).setCallback(tweenCallback).setCallbackTriggers(TweenCallback.COMPLETE).start(tweenManager);
    }

    /**
     * Updates the label text and then blinks it: it fades to 0 in 0.2 s, waits 0.2 s and returns
     * to full alpha.
     */
    public void updateCurrentPlayerName(Player currentPlayer) {
        labelNextPlayerName.setText("Next: " + currentPlayer.getName());
        // Alpha is forced back to 1 so a blink that was cut off does not leave the label faded.
        labelNextPlayerName.setColor(1, 1, 1, 1);
        Tween.to(labelNextPlayerName, ActorTween.ALPHA, 0.2f).target(0f).repeatYoyo(1, 0.2f).ease(TweenEquations.easeInQuad).setCallbackTriggers(TweenCallback.COMPLETE).start(tweenManager);
    }

    /**
     * Spins whichever direction image is visible while it dims to 0.2 alpha; when the spin
     * completes, the callback shows the image for newDirection at full alpha and rotation 0 and
     * hides the other one.
     */
    public void updateDirection(final World.Direction newDirection) {
        TweenCallback tweenCallback = new TweenCallback() {
            @Override
            public void onEvent(int i, BaseTween<?> baseTween) {
                // The callback restores color and rotation because the tweens leave the spun image
                // at 0.2 alpha and a large angle.
                if (newDirection == World.Direction.NORMAL) {
                    directionImage.setColor(1, 1, 1, 1);
                    directionImage.setVisible(true);
                    directionImage.setRotation(0);
                    directionImageReverse.setVisible(false);
                    directionImageReverse.toBack();
                } else {
                    directionImage.setVisible(false);
                    directionImageReverse.setColor(1, 1, 1, 1);
                    directionImageReverse.setVisible(true);
                    directionImageReverse.setRotation(0);
                    directionImage.toBack();
                }
            }
        };

        // If neither image is visible, no tween starts and nothing changes.
        if (directionImage.isVisible()) {
            directionImage.setColor(1, 1, 1, 1);
            Tween.to(directionImage, ActorTween.ALPHA, 0.5f).target(0.2f).ease(TweenEquations.easeInQuad).setCallbackTriggers(TweenCallback.COMPLETE).start(tweenManager);
            // Rotation resets to 0 before the tween, so each call spins the full 20000 degrees in
            // 0.5 s.
            directionImage.setRotation(0);
            Tween.to(directionImage, ActorTween.ROTATE, 0.5f).target(20000).ease(TweenEquations.easeInQuad).setCallback(tweenCallback).setCallbackTriggers(TweenCallback.COMPLETE).start(tweenManager);
        } else if (directionImageReverse.isVisible()) {
            directionImageReverse.setColor(1, 1, 1, 1);
            Tween.to(directionImageReverse, ActorTween.ALPHA, 0.5f).target(0.2f).ease(TweenEquations.easeInQuad).setCallbackTriggers(TweenCallback.COMPLETE).start(tweenManager);
            directionImageReverse.setRotation(0);
            // The reverse image spins the opposite way and takes 0.7 s, so it is still spinning
            // after its 0.5 s fade ends; the swap waits for the spin.
            Tween.to(directionImageReverse, ActorTween.ROTATE, 0.7f).target(-20000).ease(TweenEquations.easeInQuad).setCallback(tweenCallback).setCallbackTriggers(TweenCallback.COMPLETE).start(tweenManager);
        }
    }

    @Override
    public void dispose() {
        // Frees the stage and the renderer and calls the static AssetsManager.dispose before the
        // base class disposes.
        getStage().dispose();
        worldRenderer.dispose();
        AssetsManager.dispose();
        super.dispose();
    }

    public void showChooseColorWindow() {
        // Brought to the front on each show, because cards thrown since setup were added later and
        // would otherwise draw over the window.
        chooseColorWindow.toFront();
        chooseColorWindow.setVisible(true);
    }

    public void hideChooseColorWindow() {
        chooseColorWindow.setVisible(false);
    }

    /**
     * Picks the win or lose sound from isCurrentPlayerOne, fades the game-over window in over 1 s,
     * and adds a pulsing winner label.
     */
    public void showGameOverScreen(Player winner) {
        System.out.println("GAME OVER: " + winner + " " + world.isCurrentPlayerOne());

        if (world.isCurrentPlayerOne()) {
            MusicHandler.playWinSound();
        } else {
            MusicHandler.playLoseSound();
        }


        // Moved to the front for the same reason as the color window: later cards would otherwise
        // cover it.
        gameOverWindow.toFront();
        gameOverWindow.setVisible(true);
        gameOverWindow.setColor(1, 1, 1, 0);
        // A new label is created and added on each call, centered from its measured size.
        labelGameOverWinner = new Label(winner.getName(), AssetsManager.labelStyleSuperBig);
        labelGameOverWinner.setPosition(Gdx.graphics.getWidth() / 2 - labelGameOverWinner.getWidth() / 2,
                Gdx.graphics.getHeight() / 2 - labelGameOverWinner.getHeight() / 2);
        gameOverWindow.addActor(labelGameOverWinner);

        labelGameOverWinner.setText(winner.getName());
        Tween.to(gameOverWindow, ActorTween.ALPHA, 1f).target(1).ease(TweenEquations.easeInQuad).start(tweenManager);

        labelGameOverWinner.setColor(1, 1, 1, 0.4f);
        // Starts at 0.4 alpha and pulses to 1 and back, with 100 yoyo repeats and 0.2 s pauses
        // between them.
        Tween.to(labelGameOverWinner, ActorTween.ALPHA, 0.5f).target(1f).ease(TweenEquations.easeInQuad).repeatYoyo(100, 0.2f).start(tweenManager);
    }

    /**
     * Every on-table actor goes straight onto the stage root, so the order in which actors are
     * added sets their draw order unless toFront or toBack changes it.
     */
    public void addActorOnTheScreen(Actor actor) {
        getStage().addActor(actor);
    }

    public Label getLabelNextPlayerName() {
        return labelNextPlayerName;
    }

    public Label getLabelElapsedTime() {
        return labelElapsedTime;
    }

    public ButtonToggle getButtonTogglePlayer1() {
        return buttonTogglePlayer1;
    }

    public ButtonToggle getButtonTogglePlayer2() {
        return buttonTogglePlayer2;
    }

    public ButtonToggle getButtonTogglePlayer3() {
        return buttonTogglePlayer3;
    }

    /**
     * Labels start with placeholder text; callers set the real card counts through these getters.
     */
    public Label getLabelPlayer1CardNumber() {
        return labelPlayer1CardNumber;
    }

    public Label getLabelPlayer2CardNumber() {
        return labelPlayer2CardNumber;
    }

    public Label getLabelPlayer3CardNumber() {
        return labelPlayer3CardNumber;
    }

    /**
     * Index i holds the toggle for player id i (0 to 2), matching the order used in
     * initGuiElements.
     */
    public Array<ButtonToggle> getPlayersSelectionArray() {
        return playersSelectionArray;
    }
}
