/*
 * Shows a full-screen splash image on a 480 by 800 orthographic camera, plays one sound shortly
 * after, then switches to the title screen. render accumulates time and triggers each step once
 * its threshold passes.
 */
package uk.co.gartaro.junohunter.screens;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.OrthographicCamera;

import uk.co.gartaro.beerengine.GameObject;
import uk.co.gartaro.beerengine.ResourceLibrary;
import uk.co.gartaro.beerengine.behaviours.Sprite2DRenderBehaviour;
import uk.co.gartaro.beerengine.systems.Renderer;
import uk.co.gartaro.beerengine.systems.Systems;
import uk.co.gartaro.junohunter.JunoHunter;

public class LoadingScreen implements Screen {
    private float time;
    private JunoHunter parent;
    public LoadingScreen(JunoHunter junoHunter) {
        parent = junoHunter;
    }

    private boolean soundPlayed = false;
    private float soundDelay = 0.5f;
    public void render(float delta) {
        time += delta;

        Systems.update(delta);

        if(time > 5.0f) {
            System.out.println("Switching to TITLE screen");
            parent.ChangeScreen(JunoHunter.ScreenTypes.TITLE);
        }
        if(time > soundDelay && !soundPlayed) {
            Systems.Sound.playSound("beer");
            soundPlayed=true;
        }
    }

    public void resize(int width, int height) {

    }

    @Override
    public void show() {
        // Starting at -1 shifts both thresholds: the sound plays about 1.5 seconds after show, and
        // the switch happens after about 6 seconds.
        time = -1;
        OrthographicCamera cam = (OrthographicCamera)Renderer.get_instance().get_camera();

        cam.viewportHeight = 800;
        cam.viewportWidth = 480;
        // Centring the camera at half the viewport makes (0, 0) the bottom-left corner, which is
        // where the 480 by 800 splash sprite is placed.
        cam.position.set(480/2, 800/2, 0);
        cam.update();

        splash = GameObject.get()
                .addBehaviour(Sprite2DRenderBehaviour.New(ResourceLibrary.getTx("splash")).setWidth(480).setHeight(800))
                .setPosition(0, 0);
    }

    GameObject splash;
    @Override
    public void hide() {
        // Marks the splash dead so the engine drops it when this screen is left.
        splash.Alive = false;
    }

    public void pause() {

    }

    public void resume() {

    }

    public void dispose() {

    }
}
