/*
 * Shows the options menu and keeps the player's settings as flags on this screen instance:
 * fullscreen, sound, music, tilt controls and ball camera. show() rebuilds the menu objects each
 * time from the current flags. A "menu" object pairs each option name with a toggle method or with
 * the return to the title screen. Each toggle swaps which of a pair of on/off labels is visible
 * and writes the matching flag. render() drives all game systems each frame and starts the fade
 * back to the titles while Escape or Back is held.
 */
package uk.co.gartaro.junohunter.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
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
import uk.co.gartaro.junohunter.Effects;
import uk.co.gartaro.junohunter.JunoHunter;
import uk.co.gartaro.junohunter.behaviours.MenuBehaviour;
import uk.co.gartaro.junohunter.behaviours.MenuItemBehaviour;

public class OptionsScreen implements Screen{
	
	private JunoHunter parent;

	@Override
	public void render(float delta) {
		// isKeyPressed is true on every frame the key is held, so this can call gotoTitles many
		// times in a row; the inTransition guard there limits it to one fade and one timer.
		if(Gdx.input.isKeyPressed(Input.Keys.ESCAPE) || Gdx.input.isKeyPressed(Input.Keys.BACK)) gotoTitles();

		Systems.update(delta);
	}
	
	

	@Override
	public void resize(int width, int height) {
	}
	
	/**
	 * These flags live on the screen instance, so they keep their values between visits; show()
	 * reads them to decide which on/off label starts visible.
	 */
	public boolean ballCam;
	public boolean fullScreen;
	public boolean tiltControls;
	public boolean sound;
	public boolean music;
	
	/**
	 * Defaults: sound and music on, the other three settings off.
	 */
	public OptionsScreen(JunoHunter parent){
		ballCam = false;
		fullScreen = false;
		tiltControls = false;
		sound = true;
		music = true;
		this.parent = parent;
	}

	@Override
	public void show() {
		
		// Reset on every show so that a screen reached again after leaving through gotoTitles can
		// start a new transition.
		inTransition = false;
		time = 0;
		
		GameObject.get();

		// background logo
		GameObject.get().addBehaviour(
				Sprite2DRenderBehaviour.New(ResourceLibrary.getTx("logo")).setScale(0.5f)
				).setPosition(-180,480);
		

		makeText("options", 240, 500, HAlignment.CENTER);
		
		// Rows step down 70 units from 400. With display mode changes supported, the rows sit at
		// fullscreen 400, sound 330, music 260 and done 190; without them, sound moves up to 400,
		// music to 330 and done to 260.
		int y = 400;

		// The fullscreen row and its fsOn/fsOff labels are only created on platforms that can
		// change display mode; elsewhere those fields are not assigned here.
		if (Gdx.graphics.supportsDisplayModeChange()) {
			makeText("fullscreen", 50, y, 1.5f, HAlignment.LEFT)
			.addBehaviour(MenuItemBehaviour.New()
					.setHitbox(0, -60, 600, 60)
					.setOptionName("fullscreen"));
			// Both labels are placed at the same row, right-aligned at nearly the same x, and one
			// is hidden at once; the *Selected field points at the one left visible.
			fsOn = makeText("on", 426, y, 1.5f, HAlignment.RIGHT);
			fsOff = makeText("off", 430, y, 1.5f, HAlignment.RIGHT);
			Effects.Hide (fullScreen ? fsOff : fsOn);
			fsSelected = fullScreen ? fsOn : fsOff;
			y -= 70;
		}
		
		makeText("sound", 50, y, 1.5f, HAlignment.LEFT)
			.addBehaviour(MenuItemBehaviour.New()
				.setHitbox(0, -60, 600, 60)
				.setOptionName("sound"));
		sndOn = makeText("on", 426, y, 1.5f, HAlignment.RIGHT);
		sndOff = makeText("off", 430, y, 1.5f, HAlignment.RIGHT);
		Effects.Hide (sound ? sndOff : sndOn);
		sndSelected = sound ? sndOn : sndOff;
		y -= 70;
		makeText("music", 50, y, 1.5f, HAlignment.LEFT)
		.addBehaviour(MenuItemBehaviour.New()
				.setHitbox(0, -60, 600, 60)
				.setOptionName("music"));
		msOn = makeText("on", 426, y, 1.5f, HAlignment.RIGHT);
		msOff = makeText("off", 430, y, 1.5f, HAlignment.RIGHT);
		Effects.Hide (music ? msOff : msOn);
		msSelected = music ? msOn : msOff;
		y -= 70;
		

		//buttons
		makeText("done", 240, y, 1.5f, HAlignment.CENTER)
		.addBehaviour(MenuItemBehaviour.New()
				.setHitbox(-300, -60, 600, 60)
				.setOptionName("done"));
		
		// Option names here must equal the setOptionName values given to the items above for an
		// item to be paired with its action.
		GameObject.get().setName("menu").addBehaviour(MenuBehaviour.New()
				.addOption("tilt", new IAction() {
		            @Override
		            public void invoke() {
		                toggleTilt();
		            }
		        })
		        .addOption("done", new IAction() {
		            @Override
		            public void invoke() {
		                gotoTitles();
		            }
		        })
		        .addOption("fullscreen", new IAction() {
							@Override
							public void invoke() {
								toggleFullscreen();
							}
						})
				.addOption("ballcam", new IAction() {
		            public void invoke() {
		                toggleBallcam();
		            }
        		})
        		.addOption("sound", new IAction() {
		            public void invoke() {
		                toggleSound();
		            }
        		})
        		.addOption("music", new IAction() {
		            public void invoke() {
		                toggleMusic();
		            }
        		})				 
		);
	}
	
	// toggle stuff

	private GameObject tiltSelected;
	private GameObject tiltOn;
	private GameObject tiltOff ;
	private GameObject fsSelected;
	private GameObject fsOn;
	private GameObject fsOff;
	private GameObject bcSelected;
	private GameObject bcOn;
	private GameObject bcOff;
	private GameObject sndSelected;
	private GameObject sndOn;
	private GameObject sndOff;
	private GameObject msSelected;
	private GameObject msOn;
	private GameObject msOff;

	
	/**
	 * Every toggle keeps the same order: explode and hide the visible label, point the selection
	 * at the other label, derive the flag from which label is now selected, then show it. Deriving
	 * the flag from the selection keeps the flag and the label in step.
	 */
	public void toggleTilt(){
		Effects.ExplodeObject(tiltSelected);
		Effects.Hide(tiltSelected);
		if (tiltSelected == tiltOn) tiltSelected = tiltOff;
		else tiltSelected = tiltOn;
		tiltControls = (tiltSelected == tiltOn);
		Effects.Show(tiltSelected);
	}

	/**
	 * Switching off restores a 480 by 800 window; switching on takes the desktop's current display
	 * mode, so fullscreen uses the monitor's own resolution.
	 */
	public void toggleFullscreen(){
		Effects.ExplodeObject(fsSelected);
		Effects.Hide(fsSelected);
		if (fsSelected == fsOn) {
			fsSelected = fsOff;
			Gdx.graphics.setDisplayMode (480, 800, false);
		}
		else {
			fsSelected = fsOn;
			Gdx.graphics.setDisplayMode (Gdx.graphics.getDesktopDisplayMode());
		}
		fullScreen = (fsSelected == fsOn);
		Effects.Show(fsSelected);
	}

	public void toggleBallcam(){
		Effects.ExplodeObject(bcSelected);
		Effects.Hide(bcSelected);
		if (bcSelected == bcOn) bcSelected = bcOff;
		else bcSelected = bcOn;
		ballCam = (bcSelected == bcOn);
		Effects.Show(bcSelected);
	}
	
	
	public void toggleSound(){
		Effects.ExplodeObject(sndSelected);
		Effects.Hide(sndSelected);
		if (sndSelected == sndOn) sndSelected = sndOff;
		else sndSelected = sndOn;
		sound = (sndSelected == sndOn);
		Effects.Show(sndSelected);
	}
	

	public void toggleMusic(){
		Effects.ExplodeObject(msSelected);
		Effects.Hide(msSelected);
		if (msSelected == msOn) msSelected = msOff;
		else msSelected = msOn;
		music = (msSelected == msOn);
		Effects.Show(msSelected);
	}
	
	
	private boolean inTransition = false;
	/**
	 * Fades every active object over one second, then a one-second timer asks the parent to switch
	 * to the title screen.
	 */
	public void gotoTitles(){
		
		if (!inTransition) {
			// The snapshot is taken before the timer object below is created, so the timer itself
			// is not given a fade.
			List<GameObject> objs = (List<GameObject>) GameObject.actives.clone();
			
			for (int i=0; i<objs.size(); i++) {
				GameObject obj = objs.get(i);
				obj.addBehaviour(FadeAwayBehaviour.New().setLifespan(1f));
			}
			
			GameObject.get().addBehaviour(TimeoutBehaviour.New()
					.setTimeout(1)
					.setAction(new IAction() {
						public void invoke() {
							parent.ChangeScreen(JunoHunter.ScreenTypes.TITLE);
						}
			        }));
		}
		// Set outside the if, so any later call, such as from a held Escape key, does nothing
		// until show() runs again.
		inTransition = true;		
	}
	
	private float time;
	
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
	
	/**
	 * Default text scale is 2; the option rows pass 1.5 explicitly.
	 */
	public GameObject makeText(String text, float x, float y, HAlignment _align_) {
		return makeText(text, x, y, 2.f, _align_);
	}
	
	/**
	 * Creates a new game object at (x, y) carrying a "calc" font text renderer and returns it, so
	 * callers can chain menu-item behaviours onto it.
	 */
	public GameObject makeText(String text, float x, float y, float scale, HAlignment _align_) {
		return GameObject.get().setPosition(x, y)
			.addBehaviour(TextRenderBehaviour.New(text, scale)
				.setFont(ResourceLibrary.getFont("calc"))
				.setAlign(_align_));
	}
	

}
