/*
 * Shows the background and an animated "Loading" label while the shared AssetManager loads its
 * queued files over several frames. Each render advances the label and the loader. Once loading
 * completes, it builds the remaining static assets and replaces itself with a GameScreen.
 */
package com.melvalia.ultimateuno.screens;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.melvalia.ultimateuno.UltimateUNO;
import com.melvalia.ultimateuno.framework.AbstractScreen;
import com.melvalia.ultimateuno.utils.AssetsManager;

public class LoadingScreen extends AbstractScreen {
    private Label loadingResLabel;
    /**
     * Index of the dot count, cycling 0, 1, 2; loadingElapsedTime holds the seconds gathered
     * toward the next step.
     */
    private int loadingState = 0;
    private final float loadingResTreshold = 0.5f;
    private float loadingElapsedTime = 0f;
    private UltimateUNO game;

    public LoadingScreen(Game game, String name) {
        super(game, name);
        this.game = (UltimateUNO)game;
    }

    @Override
    public void setUpScreenElements() {
        super.setUpScreenElements();
        // Needs AssetsManager.background and labelStyleBig to be set already, and only loadOnStart
        // fills them.
        setBackgroundTexture(new TextureRegion(AssetsManager.background));
        loadingResLabel = new Label("Loading...", AssetsManager.labelStyleBig);
        loadingResLabel.setPosition(Gdx.graphics.getWidth()/2 - loadingResLabel.getWidth()/2, Gdx.graphics.getHeight()/2 - loadingResLabel.getHeight()/3);
        getStage().addActor(loadingResLabel);
        AssetsManager.loadAssetManager();
    }

    private void drawLoadingLable(float deltaTime) {
        loadingElapsedTime += deltaTime;
        // Every 0.5 s the dot count steps 0, 1, 2, 0. Subtracting the threshold keeps the surplus,
        // so 0.52 s leaves 0.02 s toward the next step.
        if(loadingElapsedTime>=loadingResTreshold) {
            loadingState++;
            loadingElapsedTime -= loadingResTreshold;
            if(loadingState >= 3) {
                loadingState = 0;
            }
        }
        switch (loadingState) {
            case 0:
                // Trailing spaces keep each text ten characters long.
                loadingResLabel.setText("Loading.  ");
                break;
            case 1:
                loadingResLabel.setText("Loading.. ");
                break;
            case 2:
                loadingResLabel.setText("Loading...");
                break;
        }
    }

    @Override
    public void render(float deltaTime) {
        super.render(deltaTime);
        drawLoadingLable(deltaTime);
        AssetsManager.assetManager.update();
        // update returns true only after every queued file is loaded, so loadAssets can read them.
        if(AssetsManager.assetManager.update()) {
            if(loadingResLabel.isVisible()) {
                loadingResLabel.setVisible(false);
            }
            if(AssetsManager.imageAtlas == null) {
                AssetsManager.getAtlas();
            }
            if(AssetsManager.imageAtlas != null) {
                AssetsManager.loadAssets();
                getGame().setScreen(new GameScreen(game, UltimateUNO.GAME_SCREEN));
            }
        }
    }
}
