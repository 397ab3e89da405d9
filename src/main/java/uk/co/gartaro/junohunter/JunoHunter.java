/*
 * Game entry point: create loads sounds, music, textures, a font and vehicle meshes, constructs
 * the engine and game systems, reads the saved high score and builds all five screens once, then
 * shows the loading screen. ChangeScreen later swaps between those same screen instances, handing
 * the current score to the title screen and the current options to the game screen. resume repeats
 * the resource and mesh loading, and resize recomputes the 3D renderer's viewport. Controllers are
 * registered in the shared Systems list.
 */
package uk.co.gartaro.junohunter;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;

import uk.co.gartaro.beerengine.GameObject;
import uk.co.gartaro.beerengine.IController;
import uk.co.gartaro.beerengine.ResourceLibrary;
import uk.co.gartaro.beerengine.systems.AISystem;
import uk.co.gartaro.beerengine.systems.BasicSpriteRenderer;
import uk.co.gartaro.beerengine.systems.ParticleSystem3D;
import uk.co.gartaro.beerengine.systems.PhysicsSystem;
import uk.co.gartaro.beerengine.systems.SimpleRenderer3D;
import uk.co.gartaro.beerengine.systems.SoundSystem;
import uk.co.gartaro.beerengine.systems.Systems;
import uk.co.gartaro.junohunter.screens.CreditsScreen;
import uk.co.gartaro.junohunter.screens.GameScreen;
import uk.co.gartaro.junohunter.screens.LoadingScreen;
import uk.co.gartaro.junohunter.screens.OptionsScreen;
import uk.co.gartaro.junohunter.screens.TitleScreen;
import uk.co.gartaro.junohunter.systems.CarPhysicsSystem;
import uk.co.gartaro.junohunter.systems.WorldData;
import uk.co.gartaro.junohunter.vehicledata.Bullet;
import uk.co.gartaro.junohunter.vehicledata.Coin;
import uk.co.gartaro.junohunter.vehicledata.Dragula;
import uk.co.gartaro.junohunter.vehicledata.I75;
import uk.co.gartaro.junohunter.vehicledata.Pantera;

public class JunoHunter extends Game implements ApplicationListener {

	/**
	 * Screen last passed to setScreen; it always refers to one of the five screen fields below.
	 */
	private Screen currentScreen;
	
	private GameScreen game;
	private TitleScreen title;
	private LoadingScreen loading;
	private CreditsScreen credits;
	private OptionsScreen options;
	
	public enum ScreenTypes {
		TITLE,
		GAME,
		LOADING,
		OPTIONS,
		CREDITS
	}
	
	/**
	 * Read from preferences in create and copied to the title screen; stays 0 when no saved value
	 * exists.
	 */
	private int highScore = 0;
	
	@Override
	public void create() {
		ResourceLibrary.LoadResources();
		ResourceLibrary.LoadSound("beer", "sounds/beer1.ogg");
		ResourceLibrary.LoadSound("shoot", "sounds/shoot.wav");
		ResourceLibrary.LoadSound("explode", "sounds/explode.wav");
		ResourceLibrary.LoadSound("bounce", "sounds/bounce.wav");
		ResourceLibrary.LoadSound("collect", "sounds/collect.wav");
		ResourceLibrary.LoadMusic("bumm", "music/petermassivebumm.ogg", true, 0.2f);
		ResourceLibrary.LoadTexture("splash", "img/beerandgames512.png", 0, 0, 340, 480);
		ResourceLibrary.LoadTexture("budgedredd", "img/budgedredd.png", 0, 0, 100, 141);
		ResourceLibrary.LoadTexture("logo", "img/logo.png", 0, 0, 800, 400);
		ResourceLibrary.LoadTexture("gartaro", "img/gartaro.png", 0, 0, 381, 100);
		ResourceLibrary.loadFont("calc", "fonts/calc.fnt", false);
			
		// Meshes are generated after LoadResources; resume repeats the same pair of steps.
		Bullet.generateMesh();
		Coin.generateMesh();
		Dragula.generateMesh();
		Pantera.generateMesh();
		I75.generateMesh();
		
		// Back key presses are delivered to the game instead of being handled by the operating
		// system.
		Gdx.input.setCatchBackKey(true);
		
		// The systems are constructed before WorldData and the screens but not stored here; resize
		// reaches the renderer again through SimpleRenderer3D.get_instance().
		new SimpleRenderer3D("3D");
		new BasicSpriteRenderer("default", 480, 800);
		new AISystem();
		new SoundSystem();
		new PhysicsSystem();
		new CarPhysicsSystem();
		new ParticleSystem3D();
		WorldData.create();
		
		Preferences prefs = Gdx.app.getPreferences("junohunter");
		if (prefs.contains("HighScore")) {
			System.out.printf("loading high score\n");
			highScore = prefs.getInteger("HighScore");
			System.out.printf("high score : %s\n", highScore);
		}
		
		System.out.printf("Initialised systems. GameObject count %d\n", GameObject.getCount());
		
		// Each screen is built once and reused by ChangeScreen; the logged GameObject counts show
		// how many objects each screen adds.
		game = new GameScreen(this);
		System.out.printf("Initialised game screen. GameObject count %d\n", GameObject.getCount());
		
		title = new TitleScreen(this);
		System.out.printf("Initialised title screen. GameObject count %d\n", GameObject.getCount());
		title.hiScore = highScore;
		
		loading = new LoadingScreen(this);
		System.out.printf("Initialised loading screen. GameObject count %d\n", GameObject.getCount());
		
		credits = new CreditsScreen(this);
		System.out.printf("Initialised credits screen. GameObject count %d\n", GameObject.getCount());
		
		options = new OptionsScreen(this);		
		System.out.printf("Initialised options screen. GameObject count %d\n", GameObject.getCount());
		
		currentScreen = loading;
		setScreen(currentScreen);
	}
	
	/**
	 * The branches are separate ifs on one enum value, so at most one matches; setScreen is called
	 * even when none does, passing the current screen again.
	 */
	public void ChangeScreen(ScreenTypes type) {
		
		System.out.printf("Switching to %s screen. GameObject count %d\n", type, GameObject.getCount());
		
		if (type == ScreenTypes.TITLE) {
			// The score is read at the moment of switching, so the title screen gets whatever
			// WorldData holds then.
			title.lastScore = WorldData.getInstance().Score;
			currentScreen = title;
		}
		
		if (type == ScreenTypes.GAME) {
			// Options are pushed each time the game screen is entered, so changes made on the
			// options screen take effect.
			setOptions();
			currentScreen = game;
		}
		
		if (type == ScreenTypes.LOADING) {
			currentScreen = loading;
		}
		
		if (type == ScreenTypes.OPTIONS)
			currentScreen = options;
		
		if (type == ScreenTypes.CREDITS)
			currentScreen = credits;
		
		setScreen(currentScreen);
	}
	
	@Override
	public void dispose() {
	}

	
	public void setOptions() {
		game.setOptions(options.sound, options.music);		
	}
	
	/**
	 * Only the 3D renderer's viewport is recalculated; width and height are not used here.
	 */
	@Override
	public void resize(int width, int height) {
		((SimpleRenderer3D)SimpleRenderer3D.get_instance()).calculateViewport();
	}

	@Override
	public void pause() {
	}

	/**
	 * Repeats the LoadResources and generateMesh steps of create; the individually named sounds,
	 * music, textures, font and the systems are not loaded again by this method.
	 */
	@Override
	public void resume() {
		ResourceLibrary.LoadResources();
	
		Bullet.generateMesh();
		Coin.generateMesh();
		Dragula.generateMesh();
		Pantera.generateMesh();
		I75.generateMesh();
	}
	
	/** Adds a controller; it becomes the active one if no controller is active yet or autoSelect is set */
	public void addController(IController controller) {
		addController(controller, false );
	}
	
	public void addController(IController controller, boolean autoSelect ) {
		// Every controller is kept in the shared list, whether or not it becomes the active one.
		Systems.Controllers.add(controller);
		if (Systems.Controller == null || autoSelect == true) {
			Systems.Controller = controller;
		}
	}
}
