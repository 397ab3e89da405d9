/*
 * Drives the game through the GameHost harness to check three things: the timed start-up sequence,
 * the camera viewport after a resize, and resource rebuilding on resume. Each test calls start()
 * first and then inspects screens, behaviours, mocked sounds and GL calls.
 */
package uk.co.gartaro.junohunter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.anyFloat;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;

import org.junit.Test;

import uk.co.gartaro.beerengine.ResourceLibrary;
import uk.co.gartaro.beerengine.behaviours.Sprite2DRenderBehaviour;
import uk.co.gartaro.beerengine.systems.MeshRenderer3D;
import uk.co.gartaro.junohunter.screens.LoadingScreen;
import uk.co.gartaro.junohunter.screens.TitleScreen;
import uk.co.gartaro.junohunter.vehicledata.Bullet;
import uk.co.gartaro.junohunter.vehicledata.Coin;
import uk.co.gartaro.junohunter.vehicledata.Dragula;
import uk.co.gartaro.junohunter.vehicledata.I75;
import uk.co.gartaro.junohunter.vehicledata.Pantera;

/** Start, resize and resume. */
public class JunoHunterTest extends GameHost {

	@Test
	public void startShowsSplashThenBeerThenTitleWithStoredHighScore() {
		// The score is stored before start() so the title can read it. The check further down
		// shows it as a five-digit zero-padded number, so 42 becomes 00042.
		preferences("junohunter").putInteger("HighScore", 42);
		start();
		assertTrue(game.getScreen() instanceof LoadingScreen);
		Sprite2DRenderBehaviour splash = behaviour(withBehaviour("SPRITE").get(0), "SPRITE");
		assertSame(ResourceLibrary.getTx("splash"), splash.texture);
		assertEquals(480, splash.width, 0);

		Sound beer = ResourceLibrary.getSound("beer");
		// Together these two steps pin the beer sound between 1.6 and 1.4 seconds: it has not
		// played after 1.4 s, and it has played at volume 0.75 after 1.6 s.
		frames(1.4f);
		verify(beer, never()).play(anyFloat());
		frames(0.2f);
		verify(beer).play(0.75f);

		// The elapsed time is now 5.9 s and then 6.1 s, so the switch from loading to title
		// happens inside that window.
		frames(4.3f);
		assertTrue(game.getScreen() instanceof LoadingScreen);
		frames(0.2f);
		assertTrue(game.getScreen() instanceof TitleScreen);
		assertTrue(texts().contains("high score : 00042"));
		assertTrue(texts().contains("LAST SCORE : 00000"));
	}

	@Test
	public void resizeRecomputesThe3DViewport() {
		start();
		width = 1080;
		height = 1920;
		game.resize(width, height);
		Camera camera = MeshRenderer3D.get_instance().get_camera();
		// The camera keeps the 480:800 (0.6) ratio and fits the height, so 1920 × 0.6 = 1152 wide.
		// That is wider than the 1080-pixel screen.
		assertEquals(1152, camera.viewportWidth, 0);
		assertEquals(1920, camera.viewportHeight, 0);
		game.render();
		// The 1152-wide viewport is centred on the 1080-wide screen: (1080 − 1152) / 2 = −36.
		verify(gl).glViewport(-36, 0, 1152, 1920);
	}

	@Test
	public void resumeReloadsTheBlankTextureAndTheVehicleMeshes() {
		start();
		Texture blank = ResourceLibrary.blankTx.getTexture();
		// References are taken before resume so identity can be compared afterwards.
		Mesh[] before = { Bullet.getMesh(), Coin.getMesh(), Dragula.getMesh(), Pantera.getMesh(), I75.getMesh() };
		game.resume();
		assertNotSame(blank, ResourceLibrary.blankTx.getTexture());
		Mesh[] after = { Bullet.getMesh(), Coin.getMesh(), Dragula.getMesh(), Pantera.getMesh(), I75.getMesh() };
		for (int i = 0; i < before.length; i++) {
			assertNotSame(before[i], after[i]);
			// A new object with the same vertex count shows each mesh was rebuilt from the same
			// data rather than reused.
			assertEquals(before[i].getNumVertices(), after[i].getNumVertices());
			// Each vertex is a 3-float position and one packed colour.
			assertEquals(16, after[i].getVertexSize());
		}
	}
}
