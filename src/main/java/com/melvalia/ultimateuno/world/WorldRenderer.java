/*
 * Draws the game table each frame and keeps the on-screen labels in step with the World's state.
 * The constructor fits a camera and GL viewport to the screen and shares the resulting scale
 * through TEXTURE_SCALE_FACTOR. Each frame, render copies the elapsed time, whose turn it is and
 * the computer players' card counts into GameScreen widgets. It then draws the background tinted
 * with the color of the current card on the table, and dispose frees the batch and shape renderer.
 */
package com.melvalia.ultimateuno.world;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.melvalia.ultimateuno.models.Card;
import com.melvalia.ultimateuno.models.Player;
import com.melvalia.ultimateuno.screens.GameScreen;
import com.melvalia.ultimateuno.utils.AssetsManager;

public class WorldRenderer {
	/**
	 * The virtual size is read from the screen once, when the class loads, so it matches the
	 * screen size at that moment.
	 */
	private static final int VIRTUAL_WIDTH = Gdx.graphics.getWidth();
	private static final int VIRTUAL_HEIGHT = Gdx.graphics.getHeight();
	private static final float ASPECT_RATIO = (float)VIRTUAL_WIDTH / (float)VIRTUAL_HEIGHT;
	public static float TEXTURE_SCALE_FACTOR = 1f;

	//Cards and backgorund colors
		public static final Color BACKGROUND_RED = new Color(0.65f, 0.13f, 0.13f, 1f);
		public static final Color BACKGROUND_YELLOW = new Color(1f, 1f, 0.1f, 1f);
		public static final Color BACKGROUND_GREEN = new Color(0.2f, 0.7f, 0.4f, 1f);
		public static final Color BACKGROUND_BLUE = new Color(0.2f, 0.6f, 0.7f, 1f);

	private Rectangle viewport;
	private World world;
	private GameScreen gameScreen;
	private OrthographicCamera camera;
	private SpriteBatch batch;
	private ShapeRenderer shapeRenderer;

	public WorldRenderer(World w, GameScreen gs) {
		world = w;
		gameScreen = gs;
		camera = new OrthographicCamera();
		batch = new SpriteBatch();
		// Must run after the camera and batch exist, since it configures the camera and sets the
		// batch's projection matrix.
		multipleResolutionHandling();
		shapeRenderer = new ShapeRenderer();
		shapeRenderer.setColor(Color.CYAN);
	}

	public void render(float delta) {
		//update labels
		gameScreen.getLabelElapsedTime().setText(world.getGameElapsedTime());
		// Player i and toggle i are matched by index, so the selection array must not hold more
		// entries than the World's four players.
		for(int i=0; i< gameScreen.getPlayersSelectionArray().size; i++) {
			//wa can use this approach because i know how many toggle buttons from player selection we have 
			if( world.getPlayers().get(i).isShouldPlay() ) {
				gameScreen.getPlayersSelectionArray().get(i).setToggleActive(true);
			} else {
				gameScreen.getPlayersSelectionArray().get(i).setToggleActive(false);
			}
		}
		// These labels cover players 0 to 2, the computers, since index 3 is the human player.
		gameScreen.getLabelPlayer1CardNumber().setText("x"+world.getPlayers().get(0).getCards().size);
		gameScreen.getLabelPlayer2CardNumber().setText("x"+world.getPlayers().get(1).getCards().size);
		gameScreen.getLabelPlayer3CardNumber().setText(world.getPlayers().get(2).getCards().size + "x");
		
		batch.begin();
		Card.CardColor color = world.getCurrentCardOnTheTable().getCardColor();
		// A color outside these four leaves the batch at its current color, which is white after
		// the reset at the end of each frame.
		if(color == Card.CardColor.RED) {
			batch.setColor(BACKGROUND_RED);
		} else if(color == Card.CardColor.YELLOW) {
			batch.setColor(BACKGROUND_YELLOW);
		} else if(color == Card.CardColor.BLUE) {
			batch.setColor(BACKGROUND_BLUE);
		} else if(color == Card.CardColor.GREEN) {
			batch.setColor(BACKGROUND_GREEN);
		}
		
		TextureRegion backgroundRegion = new TextureRegion(AssetsManager.background);
		// The origin is the texture's center, and with scale 1 and rotation 0 the image is simply
		// stretched to the window size.
		batch.draw(backgroundRegion, 0, 0, AssetsManager.background.getWidth()/2, AssetsManager.background.getHeight()/2, Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), 1, 1, 0);
		// Resets the tint so later draws with this batch are not colored.
		batch.setColor(1,1,1,1);
		batch.end();		
	}
	
	private void multipleResolutionHandling() {
		float width = Gdx.graphics.getWidth();
		float height = Gdx.graphics.getHeight();
		float aspectRatio = width / height;
		Vector2 startPoint = new Vector2(0,0);
		Gdx.app.log("ASPECT RATION", "VIRTUAL: " + ASPECT_RATIO + " Real " + aspectRatio);
		float scale;
		// Example: a virtual 800x480 (1.67) on a 1024x480 screen (2.13) gives scale 480/480 = 1
		// and startPoint.x = (1024 - 800) / 2 = 112, which centers the view horizontally.
		if(aspectRatio > ASPECT_RATIO) {
			//extend width
			scale = height/VIRTUAL_HEIGHT;
			startPoint.x = (width - VIRTUAL_WIDTH * scale) / 2f;
		}
		else if (aspectRatio < ASPECT_RATIO) {
			//extend height
			scale = width / VIRTUAL_WIDTH;
			startPoint.y = (height - VIRTUAL_HEIGHT * scale) / 2f;
		} else {
			scale = width / VIRTUAL_WIDTH;
		}
		TEXTURE_SCALE_FACTOR = scale;

		width = VIRTUAL_WIDTH * scale;
		height = VIRTUAL_HEIGHT * scale;
		viewport = new Rectangle(startPoint.x, startPoint.y, width, height);
		camera.setToOrtho(false, viewport.width, viewport.height);
		camera.update();
		Gdx.gl.glViewport((int)viewport.x, (int)viewport.y, (int)viewport.width, (int)viewport.height);
		batch.setProjectionMatrix(camera.combined);
		Gdx.app.log("VIEW PORT SIZE", viewport.width+" "+viewport.height+" "+viewport.x+" "+viewport.y);
	}
	
	public void dispose() {
		Gdx.app.log("DISPOSE RENDERER", "ENTERED");
		batch.dispose();
		shapeRenderer.dispose();
	}
	
	public OrthographicCamera getCamera() {
		return camera;
	}
}
