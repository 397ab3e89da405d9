/*
 * Runs the real JunoHunter in tests with no window. Each test first skips if the LWJGL natives
 * failed to load, then seeds MathUtils.random, clears the engine's static systems and objects, and
 * installs Gdx mocks whose answers read this object's fields at call time. A test changes keys,
 * pointer and touch state, size or preferences through those fields, then drives the game with
 * start, frames, click and press. Per-name preferences are cached and stored as files in a
 * temporary folder, so a game started again in the same test reads what an earlier one saved. The
 * static helpers search GameObject.actives for live objects by behaviour name or text.
 */
package uk.co.gartaro.junohunter;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.lwjgl.LwjglFiles;
import com.badlogic.gdx.backends.lwjgl.LwjglPreferences;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.GdxNativesLoader;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Assume;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import uk.co.gartaro.beerengine.GameObject;
import uk.co.gartaro.beerengine.behaviours.IBehaviour;
import uk.co.gartaro.beerengine.behaviours.TextRenderBehaviour;
import uk.co.gartaro.beerengine.systems.Systems;
import uk.co.gartaro.junohunter.controllers.KeyboardController;

/**
 * Runs the real JunoHunter without a window: GL, graphics, input and audio are Mockito mocks, files
 * and preferences (in a temporary folder) are the real LWJGL ones, and frames are rendered with a
 * fixed 1/60 s delta.
 */
public abstract class GameHost {
	/**
	 * Also the value getDeltaTime returns, so each render advances the game by exactly one 60th of
	 * a second.
	 */
	protected static final float DELTA = 1 / 60f;
	private static Throwable nativesError;

	static {
		try {
			// Loaded once per JVM; a failure is kept rather than thrown, so each test can be
			// skipped instead of the whole class failing to load.
			GdxNativesLoader.load();
		} catch (Throwable t) {
			nativesError = t;
		}
	}

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	protected JunoHunter game;
	protected GL10 gl;
	protected Graphics graphics;
	protected Input input;
	protected Application app;
	protected final Set<Integer> keys = new HashSet<Integer>();
	protected int width = 480, height = 800, pointerX, pointerY;
	protected boolean touched;
	private final Map<String, Preferences> preferences = new HashMap<String, Preferences>();

	@Before
	public void startHost() throws Exception {
		Assume.assumeTrue("libGDX 0.9.9 ships natives for x86 and x86_64 only; they did not load here: "
				+ nativesError, nativesError == null);
		// A fixed seed makes random traffic and effects repeat from run to run.
		MathUtils.random.setSeed(7);
		resetEngine();

		gl = mock(GL10.class);
		Gdx.gl = gl;
		Gdx.gl10 = gl;
		graphics = mock(Graphics.class);
		// Answers read the fields at call time, so a test can change the size, keys or pointer
		// between frames.
		when(graphics.getWidth()).thenAnswer(i -> width);
		when(graphics.getHeight()).thenAnswer(i -> height);
		when(graphics.getDeltaTime()).thenReturn(DELTA);
		when(graphics.supportsDisplayModeChange()).thenReturn(true);
		Gdx.graphics = graphics;
		input = mock(Input.class);
		when(input.isKeyPressed(anyInt())).thenAnswer(i -> keys.contains(i.getArgument(0)));
		when(input.getX()).thenAnswer(i -> pointerX);
		when(input.getY()).thenAnswer(i -> pointerY);
		when(input.justTouched()).thenAnswer(i -> touched);
		Gdx.input = input;
		Audio audio = mock(Audio.class);
		// Each load gets a fresh mock, so a test can verify calls on the exact sound or music that
		// ResourceLibrary holds.
		when(audio.newSound(any(FileHandle.class))).thenAnswer(i -> mock(Sound.class));
		when(audio.newMusic(any(FileHandle.class))).thenAnswer(i -> mock(Music.class));
		Gdx.audio = audio;
		Gdx.files = new LwjglFiles();
		app = mock(Application.class);
		when(app.getPreferences(anyString())).thenAnswer(i -> preferences(i.getArgument(0)));
		Gdx.app = app;
	}

	/** The engine keeps its systems and objects in statics; each test starts from none. */
	private static void resetEngine() throws Exception {
		// The list is private, so it is cleared by reflection; without this, systems from an
		// earlier test would keep running.
		Field systems = Systems.class.getDeclaredField("_systems");
		systems.setAccessible(true);
		((List<?>) systems.get(null)).clear();
		Systems.AI = null;
		Systems.Physics = null;
		Systems.Collisions = null;
		Systems.Sound = null;
		Systems.Director = null;
		Systems.Controller = null;
		Systems.Controllers.clear();
		GameObject.actives.clear();
	}

	protected Preferences preferences(String name) {
		// Cached per name, so the game and the test see the same Preferences, backed by a file in
		// the temporary folder.
		if (!preferences.containsKey(name)) {
			String path = folder.getRoot().getAbsolutePath() + "/" + name;
			preferences.put(name, new LwjglPreferences(Gdx.files.absolute(path)));
		}
		return preferences.get(name);
	}

	/** Starts the game as JunoHunter_Desktop does. */
	protected JunoHunter start() {
		game = new JunoHunter();
		game.addController(new KeyboardController());
		game.create();
		return game;
	}

	/** Renders frames for about the given number of seconds. */
	protected void frames(float seconds) {
		// Rounds to whole frames: 0.25 s gives 15 renders, 2.2 s gives 132, and anything under
		// half a frame gives none.
		for (int i = Math.round(seconds / DELTA); i > 0; i--)
			game.render();
	}

	/** Puts the pointer on a point of the 480x800 world, whose y runs up. */
	protected void point(float x, float y) {
		pointerX = (int) x;
		// Screen y runs down from the top, so a world y of 700 becomes a pointer y of 100; the
		// flip always uses 800, whatever height is set.
		pointerY = (int) (800 - y);
	}

	/** Clicks a point of the world for one frame. */
	protected void click(float x, float y) {
		point(x, y);
		// justTouched is true for that one render only.
		touched = true;
		game.render();
		touched = false;
	}

	/** Holds a key for one frame, then releases it for one. */
	protected void press(int key) {
		keys.add(key);
		game.render();
		keys.remove(key);
		game.render();
	}

	/**
	 * Dead objects still in actives are skipped.
	 */
	protected static List<GameObject> withBehaviour(String name) {
		List<GameObject> found = new ArrayList<GameObject>();
		for (GameObject o : GameObject.actives)
			if (o.Alive && o.getBehaviour(name) != null)
				found.add(o);
		return found;
	}

	/** Messages of the live, visible texts. */
	protected static List<String> texts() {
		List<String> found = new ArrayList<String>();
		for (GameObject o : withBehaviour("TEXT")) {
			TextRenderBehaviour t = (TextRenderBehaviour) o.getBehaviour("TEXT");
			// Hidden texts are left out.
			if (t.visible)
				found.add(t.message);
		}
		return found;
	}

	/**
	 * Unlike texts(), this also returns hidden texts; the first match wins, and null means none.
	 */
	protected static GameObject text(String message) {
		for (GameObject o : withBehaviour("TEXT"))
			if (((TextRenderBehaviour) o.getBehaviour("TEXT")).message.equals(message))
				return o;
		return null;
	}

	@SuppressWarnings("unchecked")
	protected static <T extends IBehaviour> T behaviour(GameObject o, String name) {
		return (T) o.getBehaviour(name);
	}
}
