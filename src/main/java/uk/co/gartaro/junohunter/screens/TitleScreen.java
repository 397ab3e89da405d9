/*
 * Shows the title menu with the high and last scores and sends the player to the game, options or
 * credits, or quits. show() clears every game object left from the previous screen. It then saves
 * a new high score to preferences when the last score beats it, and builds the labels, logos and a
 * "menu" object whose options map to the four transition methods. Each transition fades all active
 * objects for one second, then a timer switches screens or exits the app; inTransition makes only
 * the first request count. render() drives all game systems and treats Escape or Back as quit.
 */
package uk.co.gartaro.junohunter.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.g2d.BitmapFont.HAlignment;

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

public class TitleScreen implements Screen{
	private JunoHunter parent;
    /**
     * Set by show() and cleared on the first frame that neither Escape nor Back is held, so a key
     * still held from leaving the options screen does not quit at once.
     */
    private boolean justOpened = false;
	

	public TitleScreen (JunoHunter junoHunter) {
		this.parent = junoHunter;
	}

	@Override
	public void render(float delta) {
		Systems.update(delta);
		
		// Example: holding Escape on the options screen calls gotoTitles. When this screen opens
		// the key may still be down, so justOpened is still true and exit is skipped until the key
		// is released and pressed again.
		if(Gdx.input.isKeyPressed(Input.Keys.ESCAPE) || Gdx.input.isKeyPressed(Input.Keys.BACK)){
            if(!justOpened)
                exit();
		}else
            justOpened = false;
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void show() {
        System.out.println("Opening title screen. Removing all gameobjects");
        // Clearing here removes the objects left by the previous screen, including its faded
        // objects and timer, before this screen builds its own.
        GameObject.removeAll();
        justOpened = true;

		inTransition = false;

        // lastScore is read as already set on this instance. The high score is written to the
        // "junohunter" preferences under "HighScore" only when it is beaten, and flush() persists
        // it.
        if(lastScore > hiScore){
            hiScore = lastScore;
            Preferences prefs = Gdx.app.getPreferences("junohunter");
            prefs.putInteger("HighScore", hiScore);
            prefs.flush();
        }

		GameObject.get();
		
		// %05d pads to five digits, so a score of 420 shows as 00420.
		String hs = String.format("high score : %05d",hiScore);
		String ls = String.format("LAST SCORE : %05d",lastScore);
		
		makeText (hs, 100, 500, 1, HAlignment.LEFT);
		makeText (ls, 100, 460, 1, HAlignment.LEFT);
	
		// background logo
		GameObject.get().addBehaviour(
				Sprite2DRenderBehaviour.New(ResourceLibrary.getTx("logo")).setScale(0.5f)
				).setPosition(-180,480);

		//show beer-cave logo
		GameObject.get().addBehaviour(
				Sprite2DRenderBehaviour.New(ResourceLibrary.getTx("gartaro")))
				.setPosition(80, -20);
				
		// Menu rows step down 60 units: play at 340, options 280, credits 220 and quit 160, each
		// left-aligned at x 240 with the default scale of 2.
		int y = 340;
		makeText("play", 240, y, HAlignment.LEFT)
			.addBehaviour(MenuItemBehaviour.New()
				.setHitbox(0, -60, 210, 60)
				.setOptionName("play"));
		y -= 60;
		
		makeText("options", 240, y, HAlignment.LEFT)
		.addBehaviour(MenuItemBehaviour.New()
				.setHitbox(0, -60, 210, 60)
				.setOptionName("options"));
		y -= 60;

		makeText("credits", 240, y, HAlignment.LEFT)
		.addBehaviour(MenuItemBehaviour.New()
				.setHitbox(0, -60, 210, 60)
				.setOptionName("credits"));
		y -= 60;
		
		makeText("quit", 240, y, HAlignment.LEFT)
		.addBehaviour(MenuItemBehaviour.New()
				.setHitbox(0, -60, 210, 60)
				.setOptionName("quit"));
		
		// Option names must equal the setOptionName values of the items above for an item to be
		// paired with its action.
		GameObject.get().setName("menu").addBehaviour(
				MenuBehaviour.New()
					.addOption("play", new IAction() {
			            @Override
			            public void invoke() {
			                startGame();
			            }
			        })
					.addOption("options", new IAction() {
						@Override
						public void invoke() {
							gotoOptions();
						}
			        })
					.addOption("credits", new IAction() {
						@Override
						public void invoke() {
							gotoCredits();
						}
			        })
					.addOption("quit", new IAction() {
			            public void invoke() {
			                exit();
			            }
			        })
			);
	}

	@Override
	public void hide() {
	}

	@Override
	public void pause() {
		
	}

	@Override
	public void resume() {
		
	}

	@Override
	public void dispose() {
	}

	public GameObject makeText(String text, float x, float y, HAlignment _align_) {
		return makeText (text, x, y, 2.f, _align_);
	}
		
	public GameObject makeText(String text, float x, float y, float scale, HAlignment _align_) {
		return GameObject.get().setPosition(x, y)
			.addBehaviour(TextRenderBehaviour.New(text, scale)
				.setFont(ResourceLibrary.getFont("calc"))
				.setAlign(_align_));
	}
	
	
	/**
	 * Reset in show() and set by any of the four transitions, so later menu picks or a held Escape
	 * are ignored while the fade runs.
	 */
	public boolean inTransition = false;
	public int hiScore=0;
	public int lastScore = 0;

	
	/**
	 * Iterates a copy of GameObject.actives taken before the callers create their timer object, so
	 * the timer is not faded.
	 */
	public void fadeAll(){
		List<GameObject> objs = (List<GameObject>) GameObject.actives.clone();
		
		for (int i=0; i<objs.size(); i++) {
			GameObject obj = objs.get(i);
			obj.addBehaviour(FadeAwayBehaviour.New().setLifespan(1f));
		}
	}
	
	/**
	 * All four transitions share this shape and differ only in the action run when the one-second
	 * timeout ends.
	 */
	public void startGame(){
		
		if (!inTransition)
		{
			fadeAll();
			
			GameObject.get().addBehaviour(TimeoutBehaviour.New()
					.setTimeout(1)
					.setAction(new IAction() {
						public void invoke() {
							parent.ChangeScreen(JunoHunter.ScreenTypes.GAME);
						}
			        }));
		}
		inTransition = true;		
	}

	public void gotoOptions(){
		
		if (!inTransition)
		{
			fadeAll();
			
			GameObject.get().addBehaviour(TimeoutBehaviour.New()
					.setTimeout(1)
					.setAction(new IAction() {
						public void invoke() {
							parent.ChangeScreen(JunoHunter.ScreenTypes.OPTIONS);
						}
			        }));
		}
		inTransition = true;		
	}
	
	public void gotoCredits(){
		
		if (!inTransition)
		{
			fadeAll();
			
			GameObject.get().addBehaviour(TimeoutBehaviour.New()
					.setTimeout(1)
					.setAction(new IAction() {
						public void invoke() {
							parent.ChangeScreen(JunoHunter.ScreenTypes.CREDITS);
						}
			        }));
		}
		inTransition = true;		
	}
	
	/**
	 * Unlike the other three transitions, this ends the application instead of changing screen.
	 */
	public void exit(){
		
		if (!inTransition)
		{
			fadeAll();
			
			GameObject.get().addBehaviour(TimeoutBehaviour.New()
					.setTimeout(1)
					.setAction(new IAction() {
						public void invoke() {
							Gdx.app.exit();
						}
			        }));
		}
		inTransition = true;		
	}

}
