/*
 * Base for libGDX screens: each owns a SpriteBatch shared with its Stage, whose ScreenViewport
 * makes one world unit one pixel. show makes the stage the input processor and then calls
 * setUpScreenElements, the hook subclasses override to add actors. Each frame clears to black,
 * stretches the background over the stage, then acts and draws the stage.
 */
package com.melvalia.ultimateuno.framework;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.ScreenViewport;

/** Base screen: a stage (one unit = one pixel) drawn over an optional full-screen background. */
public abstract class AbstractScreen implements Screen {

	private final Game game;
	private final String name;
	// the stage gets this batch, so disposing the stage (even twice) leaves it to us
	private final SpriteBatch batch;
	private final Stage stage;
	private TextureRegion backgroundTexture;

	public AbstractScreen(Game game, String name) {
		this.game = game;
		this.name = name;
		batch = new SpriteBatch();
		stage = new Stage(new ScreenViewport(), batch);
	}

	public void setUpScreenElements() {
	}

	@Override
	public void show() {
		Gdx.input.setInputProcessor(stage);
		setUpScreenElements();
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		if(backgroundTexture != null) {
			// The viewport is applied and its camera matrix loaded first, so the background lines
			// up with the stage drawn after it.
			stage.getViewport().apply();
			batch.setProjectionMatrix(stage.getCamera().combined);
			batch.setColor(1, 1, 1, 1);
			batch.begin();
			batch.draw(backgroundTexture, 0, 0, stage.getWidth(), stage.getHeight());
			batch.end();
		}

		stage.act(delta);
		stage.draw();
	}

	@Override
	public void resize(int width, int height) {
		// true centres the camera, so after a resize to 800x480 the stage spans (0,0) to (800,480)
		// and the background fills it.
		stage.getViewport().update(width, height, true);
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void hide() {
	}

	@Override
	public void dispose() {
		stage.dispose();
		batch.dispose();
	}

	public Game getGame() {
		return game;
	}

	public Stage getStage() {
		return stage;
	}

	public void setBackgroundTexture(TextureRegion backgroundTexture) {
		this.backgroundTexture = backgroundTexture;
	}
}
