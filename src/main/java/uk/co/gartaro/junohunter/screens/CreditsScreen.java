/*
 * Builds a static credits page from engine game objects and returns to the title screen when
 * Escape or Back is pressed or the on-screen "back" item is chosen. show clears every active
 * object, then spawns a logo, text lines through makeText, a sprite and a menu object whose "back"
 * option calls gotoTitles. gotoTitles fades the objects for one second and schedules a timeout
 * that asks the parent to change screen. The inTransition flag stops repeated calls from stacking
 * more fades and timeouts.
 */
package uk.co.gartaro.junohunter.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

import java.util.List;

import uk.co.gartaro.beerengine.GameObject;
import uk.co.gartaro.beerengine.IAction;
import uk.co.gartaro.beerengine.ResourceLibrary;
import uk.co.gartaro.beerengine.behaviours.FadeAwayBehaviour;
import uk.co.gartaro.beerengine.behaviours.Sprite2DRenderBehaviour;
import uk.co.gartaro.beerengine.behaviours.TextRenderBehaviour;
import uk.co.gartaro.beerengine.behaviours.TimeoutBehaviour;
import uk.co.gartaro.beerengine.systems.Systems;
import uk.co.gartaro.junohunter.JunoHunter;
import uk.co.gartaro.junohunter.behaviours.MenuBehaviour;
import uk.co.gartaro.junohunter.behaviours.MenuItemBehaviour;

public class CreditsScreen implements Screen {
    private float time;
    private JunoHunter parent;
    private boolean inTransition = false;
    /**
     * Set by show so that a back key still held when the screen opens does not leave at once; it
     * is cleared on the first frame in which neither key is down.
     */
    private boolean justOpened = false;

    public CreditsScreen(JunoHunter parent) {
        this.parent = parent;
    }
    public void render(float delta) {
        // Advances the engine systems by delta before input is read.
        Systems.update(delta);
        // ignore a key still held from the previous screen until it is released
        if(Gdx.input.isKeyPressed(Input.Keys.ESCAPE) ||
                Gdx.input.isKeyPressed(Input.Keys.BACK)) {
            if(!justOpened)
                gotoTitles();
        } else {
            justOpened = false;
        }
    }

    public void resize(int width, int height) {

    }

    @Override
    public void show() {
        justOpened = true;
        // Objects from the previous screen are cleared first, and inTransition is reset so that a
        // later visit can leave again.
        GameObject.removeAll();
        inTransition = false;
        System.out.println("Showing loading screen");
        GameObject.get();
        GameObject.get()
                .addBehaviour(Sprite2DRenderBehaviour.New(ResourceLibrary.getTx("logo")).setScale(0.5f))
                .setPosition(-180, 480);


        makeText("design/code", 240, 616, 1.5f, BitmapFont.HAlignment.CENTER);
        makeText("coderguy", 240, 580, BitmapFont.HAlignment.CENTER);

        makeText("sfx", 240, 516, 1.5f, BitmapFont.HAlignment.CENTER);
        makeText("coderguy", 240, 480, BitmapFont.HAlignment.CENTER);

        makeText("music", 240, 416, 1.5f, BitmapFont.HAlignment.CENTER);
        makeText("\"Peter Bumm\" (Massive Bumm mix) \narranged by", 240, 374, 1, BitmapFont.HAlignment.CENTER);
        makeText("tunesmith", 240, 330, BitmapFont.HAlignment.CENTER);

        makeText("Dedicated to the memory \nof Budge Dredd, who \ntook the Long Walk \non 12/02/2013. \n\nWe miss you, sweetbeak.", 20, 200, 1, BitmapFont.HAlignment.LEFT);

        // The option name "back" is the key the menu object created below maps to gotoTitles.
        makeText("back", 0, 60, BitmapFont.HAlignment.LEFT)
            .addBehaviour(MenuItemBehaviour.New()
                    .setHitbox(0, -60, 120, 60)
                    .setOptionName("back"));

        GameObject.get()
                .addBehaviour(Sprite2DRenderBehaviour.New(ResourceLibrary.getTx("budgedredd")))
                .setPosition(480 * 0.75f, 50);

        GameObject.get().setName("menu").addBehaviour(MenuBehaviour.New()
                .addOption("back", new IAction(){
                    public void invoke() {
                            gotoTitles();
                        }
                    }));
    }

    public void gotoTitles() {
        if(!inTransition) {
            // Iterates over a snapshot, so adding behaviours cannot disturb the loop; the timeout
            // object created afterwards is not in the snapshot and is not faded.
            List<GameObject> objs = (List<GameObject>) GameObject.actives.clone();

            for(int i=0; i<objs.size(); i++) {
                GameObject obj = objs.get(i);
                obj.addBehaviour(FadeAwayBehaviour.New().setLifespan(1));
            }
            // The timeout of 1 matches the fade lifespan of 1, so the screen change comes as the
            // fade ends.
            GameObject.get().addBehaviour(TimeoutBehaviour.New()
                    .setTimeout(1)
                    .setAction(new IAction(){
                        public void invoke() {
                            System.out.println("Switching to title screen");
                            parent.ChangeScreen(JunoHunter.ScreenTypes.TITLE);
                        }
                    }));
        }
        // Set outside the if: once true, later calls do nothing until show resets it.
        inTransition = true;
    }

    public GameObject makeText(String text, float x, float y, BitmapFont.HAlignment hAlign) {
        // Default scale is 2; the headings pass 1.5 and the longer lines pass 1.
        return makeText(text, x, y, 2, hAlign);
    }

    public GameObject makeText(String text, float x, float y, float scale, BitmapFont.HAlignment hAlign) {
        // Every credits line uses the "calc" font.
        return GameObject.get().setPosition(x, y).addBehaviour(TextRenderBehaviour.New(text, scale).setFont(ResourceLibrary.getFont("calc")).setAlign(hAlign));
    }

    @Override
    public void hide() {
        // Only logs; the objects created in show are not removed here.
        System.out.println("Leaving credits screen");
    }

    public void pause() {

    }

    public void resume() {

    }

    public void dispose() {

    }
}
