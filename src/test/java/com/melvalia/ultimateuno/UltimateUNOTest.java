/*
 * Plays the full game on libGDX's headless backend, one game per test. startGame installs a GL
 * proxy, swaps in a 1280 by 720 mock graphics during create, and records closeGame calls. It then
 * starts the application on its own thread, waits for the GameScreen, and takes that screen's
 * private world by reflection. Game objects are touched only inside onGame, which runs work on the
 * game thread and waits for it, and waitFor polls its conditions the same way. Most tests call
 * stopComputers first so only their own moves happen, and exitGame ends each game and waits for it
 * to dispose.
 */
package com.melvalia.ultimateuno;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Timer;
import com.melvalia.ultimateuno.framework.ActionInterface;
import com.melvalia.ultimateuno.framework.ButtonGame;
import com.melvalia.ultimateuno.models.Card;
import com.melvalia.ultimateuno.models.Card.CardColor;
import com.melvalia.ultimateuno.models.Card.CardType;
import com.melvalia.ultimateuno.models.CardDeck;
import com.melvalia.ultimateuno.models.ComputerPlayer.ComputerPlayerMode;
import com.melvalia.ultimateuno.models.Player;
import com.melvalia.ultimateuno.screens.GameScreen;
import com.melvalia.ultimateuno.utils.AssetsManager;
import com.melvalia.ultimateuno.world.World;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The game on libGDX's headless backend with a GL test double, one game per test. */
public class UltimateUNOTest {

	/**
	 * Fixed size for the mock graphics, which keeps the stage-to-screen coordinates used by tap
	 * stable.
	 */
	private static final int WIDTH = 1280, HEIGHT = 720;

	private final CountDownLatch disposed = new CountDownLatch(1);
	/**
	 * Written on the game thread by closeGame and read on the test thread, hence volatile.
	 */
	private volatile String closeGame;
	private UltimateUNO game;
	private GameScreen screen;
	private World world;

	@Before
	public void startGame() throws Exception {
		// Every GL call lands in this proxy: shader and program creation return handle 1, and
		// their compile and link status queries write success, so shader setup can finish. All
		// other calls return a default for their return type.
		Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] { GL20.class },
				(proxy, method, args) -> {
					String name = method.getName();
					if (name.equals("glCreateShader") || name.equals("glCreateProgram"))
						return 1;
					if ((name.equals("glGetShaderiv") || name.equals("glGetProgramiv"))
							&& ((Integer) args[1] == GL20.GL_COMPILE_STATUS || (Integer) args[1] == GL20.GL_LINK_STATUS))
						((IntBuffer) args[2]).put(0, 1);
					Class<?> type = method.getReturnType();
					// Primitive return types need a non-null value or unboxing would throw, so
					// int, boolean and float get zero or false; void and other object types get
					// null.
					return type == int.class ? 0 : type == boolean.class ? false : type == float.class ? 0f
							: type == String.class ? "" : null;
				});
		game = new UltimateUNO(ComputerPlayerMode.HARD, false) {
			@Override
			public void create() {
				// The headless graphics is kept only for its frame time, while the mock supplies
				// the size the game reads.
				final Graphics headless = Gdx.graphics;
				Gdx.graphics = new MockGraphics() {
					public int getWidth() { return WIDTH; }
					public int getHeight() { return HEIGHT; }
					public float getDeltaTime() { return headless.getDeltaTime(); }
				};
				// The mock must be in place before super.create so the game lays out against 1280
				// by 720.
				super.create();
			}

			@Override
			public void dispose() {
				super.dispose();
				// Counts down only after the game's own cleanup has run.
				disposed.countDown();
			}
		};
		game.setActionInterface(new ActionInterface() {
			public void showToast(CharSequence msg) {}
			public void showAlertDialog() {}
			public void showAlertBox(String title, String message, String buttonViewText) {}
			// Stores the result as "won mode", for example "false HARD", for the tests to compare.
			public void closeGame(boolean won, ComputerPlayerMode mode) { closeGame = won + " " + mode; }
			public boolean startGame() { return true; }
		});
		// The constructor starts libGDX's loop thread, which calls create, so the screen is read
		// only after waitFor sees a GameScreen.
		new HeadlessApplication(game);
		waitFor(() -> game.getScreen() instanceof GameScreen);
		screen = (GameScreen) game.getScreen();
		// world is a private field of GameScreen, so it is read by reflection.
		Field field = GameScreen.class.getDeclaredField("world");
		field.setAccessible(true);
		world = (World) field.get(screen);
	}

	@After
	public void exitGame() throws Exception {
		// exit makes the loop dispose the game, and the wait keeps the next test's game from
		// starting while this one is still running.
		Gdx.app.exit();
		disposed.await(5, TimeUnit.SECONDS);
	}

	/** runs on the game's thread, where libGDX runs the game */
	private <T> T onGame(final Callable<T> work) throws Exception {
		// Slot 0 holds the result and slot 1 any throwable; both are written on the game thread
		// and read only after the latch opens.
		final Object[] result = new Object[2];
		final CountDownLatch done = new CountDownLatch(1);
		Gdx.app.postRunnable(() -> {
			try {
				result[0] = work.call();
			} catch (Throwable e) {
				result[1] = e;
			}
			done.countDown();
		});
		// If the game thread stalls, the assertion fails after ten seconds instead of hanging.
		assertTrue("the game thread answers", done.await(10, TimeUnit.SECONDS));
		if (result[1] != null)
			throw new AssertionError(result[1]);
		return (T) result[0];
	}

	private void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		// Checks that the app and a screen exist before posting, then evaluates the condition on
		// the game thread, retrying every 50 ms for up to 20 seconds.
		while (!(Gdx.app != null && game.getScreen() != null && onGame(condition))) {
			assertTrue("waited too long", System.currentTimeMillis() < end);
			Thread.sleep(50);
		}
	}

	/** freezes the computer players: only what the test does happens */
	private void stopComputers() throws Exception {
		onGame(() -> {
			// Clearing drops the tasks already scheduled, and stopping keeps new ones from firing.
			Timer.instance().clear();
			Timer.instance().stop();
			return null;
		});
		Thread.sleep(1000); // a +2 on the first card is drawn by the first player meanwhile
	}

	private void tap(Actor actor) {
		Stage stage = actor.getStage();
		// Converts the actor's centre from its own coordinates to stage coordinates and then to
		// screen coordinates, so the press lands on it wherever it is placed.
		Vector2 point = stage.stageToScreenCoordinates(actor.localToStageCoordinates(
				new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
		// A touch down and a touch up at the same point make a click.
		stage.touchDown((int) point.x, (int) point.y, 0, 0);
		stage.touchUp((int) point.x, (int) point.y, 0, 0);
	}

	private Array<ButtonGame> buttons() {
		Array<ButtonGame> buttons = new Array<ButtonGame>();
		for (Actor actor : screen.getStage().getActors())
			if (actor instanceof ButtonGame)
				buttons.add((ButtonGame) actor);
		return buttons; // draw pile, UNO, skip
	}

	private Window gameOverWindow() {
		Window gameOver = null;
		// The last visible Window among the stage's actors is taken as the game over window; the
		// test fails if none is visible.
		for (Actor actor : screen.getStage().getActors())
			if (actor instanceof Window && actor.isVisible())
				gameOver = (Window) actor;
		assertNotNull(gameOver);
		return gameOver;
	}

	private Player player(int id) {
		return world.getPlayers().get(id);
	}

	/** a card from the deck of the wanted type, and colour when one is given */
	private static Card card(Player owner, CardType type, CardColor color) {
		Card card;
		// Draws random cards until one has the wanted type and, when a colour is given, that
		// colour; a null colour accepts any.
		do {
			card = new Card(owner);
		} while (card.getCardType() != type || (color != null && card.getCardColor() != color));
		return card;
	}

	/** makes the given player the active one, with a plain number card on the table */
	private void turnOf(Player player) {
		world.setCurrentCardOnTheTable(card(player, CardType.FIVE, null));
		// Calls selectNextPlayer in the current direction until the given player is active.
		while (world.getCurrentActivePlayer() != player)
			world.selectNextPlayer();
	}

	@Test
	public void gameIsDealtPlayedAndClosedThroughTheActionInterface() throws Exception {
		onGame(() -> {
			// Four players are seated in this order with the user last at index 3; each holds 7
			// cards and the opening card is never black.
			assertEquals("Emma Li Lucas You", player(0).getName() + " " + player(1).getName() + " "
					+ player(2).getName() + " " + player(3).getName());
			for (Player player : world.getPlayers())
				assertEquals(7, player.getCards().size);
			assertNotEquals(CardColor.BLACK, world.getCurrentCardOnTheTable().getCardColor());
			assertEquals("Next: " + world.getCurrentActivePlayer().getName(), screen.getLabelNextPlayerName().getText().toString());
			// The count labels for players 1 and 3 put the number on opposite sides, "x7" and
			// "7x".
			assertEquals("x7", screen.getLabelPlayer1CardNumber().getText().toString());
			assertEquals("7x", screen.getLabelPlayer3CardNumber().getText().toString());
			return null;
		});

		// computers play in turn until it is the user's turn
		waitFor(() -> world.getCurrentActivePlayer() == player(3));
		Thread.sleep(1500); // a +2 or +4 thrown at the user lands first
		// Tapping the first button, the draw pile, draws a card for the user; the hand size is
		// read before the draw lands so the wait below can check that it grew by one.
		final int held = onGame(() -> {
			tap(buttons().get(0));
			return player(3).getCards().size;
		});
		waitFor(() -> player(3).getCards().size == held + 1);
		onGame(() -> {
			// A second tap on the draw pile, then on skip; the hand size after the game ends shows
			// that the second tap drew nothing.
			tap(buttons().get(0));
			tap(buttons().get(2));
			// After a skip, the next player depends on direction: Emma when normal, Lucas when
			// inverted.
			assertEquals(world.getDirection() == World.Direction.NORMAL ? "Next: Emma" : "Next: Lucas",
					screen.getLabelNextPlayerName().getText().toString());
			// Ends the game with Li as the winner.
			world.gameOver(player(1));
			return null;
		});
		assertEquals(held + 1, (int) onGame(() -> player(3).getCards().size));

		onGame(() -> {
			Window gameOver = gameOverWindow();
			boolean namesWinner = false;
			for (Actor actor : gameOver.getChildren())
				namesWinner |= actor instanceof Label && "Li".equals(((Label) actor).getText().toString());
			assertTrue(namesWinner);
			// Tapping the window closes the game, which disposes it and reports a loss at HARD
			// because the user did not win.
			tap(gameOver);
			return null;
		});
		assertTrue(disposed.await(5, TimeUnit.SECONDS));
		assertEquals("false HARD", closeGame);
	}

	@Test
	public void deckDealsTwoOfEachColouredCardFourOfEachBlackOneAndNeverStartsBlack() throws Exception {
		stopComputers();
		onGame(() -> {
			CardDeck.newDeck();
			Map<String, Integer> dealt = new HashMap<String, Integer>();
			// 4 colours × 13 kinds × 2 = 104 coloured cards, plus 2 black kinds × 4 = 8, makes 112
			// draws, one full deck.
			for (int i = 0; i < 4 * 13 * 2 + 2 * 4; i++) {
				CardDeck.CardDescriptor card = CardDeck.getNewCard(false);
				dealt.merge(card.getCardColor() + " " + card.getCardType(), 1, Integer::sum);
			}
			// Exactly 54 colour-type pairs must appear: 52 coloured and 2 black.
			assertEquals(4 * 13 + 2, dealt.size());
			for (Map.Entry<String, Integer> kind : dealt.entrySet())
				assertEquals(kind.getKey(), kind.getKey().startsWith("BLACK") ? 4 : 2, (int) kind.getValue());
			for (int i = 0; i < 50; i++)
				assertNotEquals(CardColor.BLACK, CardDeck.getNewCard(true).getCardColor());
			return null;
		});
	}

	@Test
	public void cardsOfTheColourOrTypeOnTheTableAndBlackOnesAreAvailableOnlyInTurn() throws Exception {
		stopComputers();
		onGame(() -> {
			Player you = player(3);
			turnOf(you);
			Card table = card(you, CardType.FIVE, CardColor.RED);
			Card sameColour = card(you, CardType.ONE, CardColor.RED), sameType = card(you, CardType.FIVE, CardColor.BLUE);
			Card black = card(you, CardType.PLUS_4, null), other = card(you, CardType.TWO, CardColor.GREEN);
			you.getCards().clear();
			// With a red five on the table, the red one (same colour), the blue five (same type)
			// and the black +4 are playable, but the green two is not.
			you.getCards().addAll(sameColour, sameType, black, other);
			you.updateAvailableCards(table);
			assertTrue(sameColour.isAvailable() && sameType.isAvailable() && black.isAvailable());
			assertFalse(other.isAvailable());

			// After moveFinished no card is available, because the move is over.
			you.moveFinished();
			you.updateAvailableCards(table);
			for (Card card : you.getCards())
				assertFalse(card.isAvailable());
			return null;
		});
	}

	@Test
	public void tappingACardAComputerThrewDoesNothingInItsTurn() throws Exception {
		stopComputers();
		final Player li = player(1);
		final Card thrown = onGame(() -> {
			turnOf(li);
			// Li throws a five in her own turn, and the wait below lets the card reach the table.
			Card card = card(li, CardType.FIVE, null);
			li.getCards().add(card);
			li.updateAvailableCards(world.getCurrentCardOnTheTable());
			li.throwCard(card);
			return card;
		});
		waitFor(() -> world.getCurrentCardOnTheTable() == thrown);
		final int cards = onGame(() -> {
			// The turn returns to Li and the test taps the card on the table; it must stay there,
			// with her hand unchanged and her turn not passed.
			while (world.getCurrentActivePlayer() != li)
				world.selectNextPlayer();
			int held = li.getCards().size;
			tap(thrown);
			return held;
		});
		// Gives any wrongly triggered action time to run before the checks.
		Thread.sleep(500);
		onGame(() -> {
			assertEquals(thrown, world.getCurrentCardOnTheTable());
			assertEquals(cards, li.getCards().size);
			assertEquals(li, world.getCurrentActivePlayer());
			return null;
		});
	}

	@Test
	public void stopSkipsAndPlusTwoAndPlusFourDrawOnlyOnce() throws Exception {
		stopComputers();
		final int[] held = hands();
		onGame(() -> {
			turnOf(player(3));
			// A stop on the table after the user's turn makes the next selection skip Emma and
			// land on Li.
			world.setCurrentCardOnTheTable(card(player(3), CardType.STOP, null));
			world.selectNextPlayer();
			assertEquals(player(1), world.getCurrentActivePlayer());
			world.selectNextPlayer();
			assertEquals(player(2), world.getCurrentActivePlayer());
			// A +2 from Lucas makes the user, next in turn, draw two.
			world.setCurrentCardOnTheTable(card(player(2), CardType.PLUS_2, null));
			world.selectNextPlayer();
			return null;
		});
		waitFor(() -> player(3).getCards().size == held[3] + 2);
		onGame(() -> {
			player(3).moveFinished();
			// Emma's +4 then reaches Li, who draws four once prepareForMove runs.
			world.setCurrentCardOnTheTable(card(player(0), CardType.PLUS_4, null));
			world.selectNextPlayer();
			player(1).prepareForMove();
			return null;
		});
		waitFor(() -> player(1).getCards().size == held[1] + 4);
		// Waits longer so a repeated draw would show: only Li's and the user's hands may grow,
		// each once.
		Thread.sleep(1000);
		assertArrayEquals(new int[] { held[0], held[1] + 4, held[2], held[3] + 2 }, hands());
	}

	private int[] hands() throws Exception {
		return onGame(() -> new int[] { player(0).getCards().size, player(1).getCards().size,
				player(2).getCards().size, player(3).getCards().size });
	}

	@Test
	public void nextPlayerWrapsAroundInBothDirections() throws Exception {
		stopComputers();
		onGame(() -> {
			turnOf(player(3));
			// From the user at index 3 the normal direction wraps to 0; inverted, the turn goes
			// from 0 to 3 and then 2.
			world.selectNextPlayer();
			assertEquals(player(0), world.getCurrentActivePlayer());
			world.invertDirection();
			world.selectNextPlayer();
			assertEquals(player(3), world.getCurrentActivePlayer());
			world.selectNextPlayer();
			assertEquals(player(2), world.getCurrentActivePlayer());
			return null;
		});
	}

	/** gives the user two red cards in turn, says UNO or not, and throws one */
	private void throwSecondLastCard(boolean sayUno) throws Exception {
		onGame(() -> {
			Player you = player(3);
			turnOf(you);
			you.getCards().clear();
			you.getCards().addAll(card(you, CardType.ONE, CardColor.RED), card(you, CardType.TWO, CardColor.RED));
			// Saying UNO before throwing leaves one card with no penalty; without it the hand
			// grows from 1 to 3, a two-card penalty.
			if (sayUno)
				you.sayUno();
			you.throwCard(you.getCards().get(0));
			return null;
		});
	}

	@Test
	public void notSayingUnoAtTwoCardsCostsTwoCards() throws Exception {
		stopComputers();
		throwSecondLastCard(true);
		waitFor(() -> world.getCurrentActivePlayer() == player(0));
		// Waits so a late penalty would have landed before the count is checked.
		Thread.sleep(1000);
		assertEquals(1, (int) onGame(() -> player(3).getCards().size));

		throwSecondLastCard(false);
		waitFor(() -> player(3).getCards().size == 3);
	}

	@Test
	public void computerChoosesTheColourItHoldsMost() throws Exception {
		stopComputers();
		onGame(() -> {
			Player emma = player(0);
			emma.getCards().clear();
			// Two greens, one red and two black cards: the black cards do not count and green,
			// held most, is chosen.
			emma.getCards().addAll(card(emma, CardType.ONE, CardColor.GREEN), card(emma, CardType.TWO, CardColor.GREEN),
					card(emma, CardType.ONE, CardColor.RED), card(emma, CardType.PLUS_4, null), card(emma, CardType.COLOR_PICKER, null));
			world.chooseColor(emma);
			assertEquals(CardColor.GREEN, world.getCurrentCardOnTheTable().getCardColor());
			return null;
		});
	}

	@Test
	public void elapsedTimeReadsMinutesAndSeconds() throws Exception {
		String time = onGame(() -> {
			// 65 updates of 1.01 s give 65.65 s, one minute and five seconds; the pattern accepts
			// any seconds digit from 0 to 9.
			for (int i = 0; i < 65; i++)
				world.update(1.01f);
			return world.getGameElapsedTime();
		});
		assertTrue(time, time.matches("01 : 0\\d"));
	}

	@Test
	public void drawPileKeepsTheShapeOfADeckImageTallerThanWide() throws Exception {
		stopComputers();
		final TextureRegion deck = AssetsManager.cardDeckDefault;
		Actor drawPile = onGame(() -> {
			// The deck image is a 10 by 16 region only while a new GameScreen is built, and
			// finally restores the original for the rest of the run.
			AssetsManager.cardDeckDefault = new TextureRegion(deck, 0, 0, 10, 16);
			try {
				for (Actor actor : new GameScreen(game, UltimateUNO.GAME_SCREEN).getStage().getActors())
					if (actor instanceof ButtonGame)
						return actor;
				return null;
			} finally {
				AssetsManager.cardDeckDefault = deck;
			}
		});
		// The draw pile's height must be 16/10 of its width, the same shape as the region.
		assertEquals(drawPile.getWidth() * 16 / 10, drawPile.getHeight(), 0.01f);
	}

	@Test
	public void throwingTheLastCardWinsAndTheGameClosesAsWon() throws Exception {
		stopComputers();
		onGame(() -> {
			Player you = player(3);
			turnOf(you);
			you.getCards().clear();
			// The user holds only a red three, so throwing it empties the hand and ends the game.
			you.getCards().add(card(you, CardType.THREE, CardColor.RED));
			you.throwCard(you.getCards().get(0));
			return null;
		});
		waitFor(() -> world.getGameState() == World.GameState.GAME_OVER);
		// The winner must be the user, and the top card of the table pile the thrown three.
		assertTrue(onGame(() -> world.isCurrentPlayerOne()));
		assertEquals(CardType.THREE, onGame(() -> world.getCardsOnTheTable().peek().getCardType()));
		onGame(() -> {
			tap(gameOverWindow());
			return null;
		});
		assertTrue(disposed.await(5, TimeUnit.SECONDS));
		// Closing after this win reports true at HARD.
		assertEquals("true HARD", closeGame);
	}
}
