/*
 * Plays JunoHunter's game screen through GameHost and checks its rules by reading live objects,
 * the WorldData and CarPhysicsSystem singletons, the HUD texts and mocked sounds. play() opens the
 * game screen and finds the player; the helpers then pick objects by car-physics collision group,
 * reuse one traffic car for a staged hit, count particles from the shared mesh and parse HUD
 * numbers. Tests hold keys or set speeds and distances, render frames, and check shields, score,
 * particles, screens and the saved high score.
 */
package uk.co.gartaro.junohunter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Input.Keys;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

import uk.co.gartaro.beerengine.GameObject;
import uk.co.gartaro.beerengine.ResourceLibrary;
import uk.co.gartaro.beerengine.behaviours.MeshBehaviour;
import uk.co.gartaro.junohunter.JunoHunter.ScreenTypes;
import uk.co.gartaro.junohunter.behaviours.CarPhysicsBehaviour;
import uk.co.gartaro.junohunter.screens.GameScreen;
import uk.co.gartaro.junohunter.screens.TitleScreen;
import uk.co.gartaro.junohunter.systems.CarPhysicsSystem;
import uk.co.gartaro.junohunter.systems.WorldData;

/** Play, coins, car hits, distance, fire and the high score. */
public class GameScreenTest extends GameHost {

	private GameObject player;
	private CarPhysicsBehaviour playerPhysics;

	/**
	 * Starts the game only on a test's first call, so later rounds reuse the same JunoHunter; one
	 * render builds the screen before the player is looked up.
	 */
	private void play() {
		if (game == null)
			start();
		game.ChangeScreen(ScreenTypes.GAME);
		game.render();
		player = withBehaviour("CONTROLLER").get(0);
		playerPhysics = behaviour(player, "CARPHYSICS");
	}

	private static List<GameObject> group(String name) {
		List<GameObject> found = new ArrayList<GameObject>();
		for (GameObject o : withBehaviour("CARPHYSICS"))
			if (((CarPhysicsBehaviour) o.getBehaviour("CARPHYSICS")).collisionGroup.equals(name))
				found.add(o);
		return found;
	}

	private static void clearTraffic() {
		for (GameObject o : group("car"))
			o.Alive = false;
	}

	/** Keeps one car of the traffic, put at x and z at the given speed, and kills the rest. */
	private GameObject car(float x, float z, float speed) {
		// Needs at least one car in traffic, or get(0) throws; the chosen car is revived after
		// clearTraffic so that it alone remains.
		GameObject car = group("car").get(0);
		clearTraffic();
		car.Alive = true;
		car.setPosition(x, 0.1f, z);
		((CarPhysicsBehaviour) car.getBehaviour("CARPHYSICS")).setSpeed(speed);
		return car;
	}

	/** Live particles: the shared particle mesh holds six indices for each. */
	private static int particles() {
		for (GameObject o : GameObject.actives)
			if (o.persistent)
				return ((MeshBehaviour) o.getBehaviour("MESH")).getMesh().getNumIndices() / 6;
		return -1;
	}

	/** The number that follows a HUD label. */
	private static int hud(String label) {
		for (String t : texts())
			if (t.startsWith(label))
				return Integer.parseInt(t.substring(label.length()).split(" ")[0]);
		return -1;
	}

	private static int score() {
		return WorldData.getInstance().Score;
	}

	@Test
	public void aGameHasRoadPlayerTrafficAndHudAndThePlayerSpeedsUpAndSteers() {
		play();
		assertEquals(1, withBehaviour("ROAD").size());
		int traffic = withBehaviour("CARAI").size();
		assertTrue(traffic >= 5 && traffic <= 10);
		GameObject road = withBehaviour("ROAD").get(0);

		// About a second of driving brings the speed near 100; lowering topSpeed to 150 then caps
		// it there.
		frames(1);
		float speed = CarPhysicsSystem.getInstance().getSpeed();
		assertEquals(100, speed, 2);
		WorldData.getInstance().topSpeed = 150;
		frames(1);
		assertEquals(150, CarPhysicsSystem.getInstance().getSpeed(), 0);
		assertNotEquals(0, road.z, 0);
		assertTrue(texts().contains("SPEED : 000150"));
		assertTrue(texts().contains("SCORE  : 000000"));
		// The DIST readout shows a tenth of the distance, within 2; FPS reads 60 because the delta
		// is fixed.
		assertEquals(CarPhysicsSystem.getInstance().getDistance() / 10, hud("DIST  : "), 2);
		assertEquals(60, hud("FPS  : "), 1);

		float x = player.x;
		keys.add(Keys.D);
		frames(0.5f);
		keys.clear();
		assertTrue(playerPhysics.turn > 0);
		assertTrue(player.x > x);
		x = player.x;
		keys.add(Keys.LEFT);
		frames(1);
		keys.clear();
		assertTrue(playerPhysics.turn < 0);
		assertTrue(player.x < x);
	}

	@Test
	public void trafficKeepsToLanesAndChangesLane() {
		play();
		GameObject car = car(25, -3000, 150);
		Set<Integer> lanes = new HashSet<Integer>();
		for (int i = 0; i < 10 * 60; i++) {
			game.render();
			// x 25 is lane 0, x 75 is lane 1 and x -25 is lane -1; a frame counts toward a lane
			// only within 0.1 of it, so passing through between lanes adds nothing.
			float lane = car.x / 50f - 0.5f;
			if (Math.abs(lane - Math.round(lane)) < 0.1f)
				lanes.add(Math.round(lane));
			assertTrue(Math.abs(car.x) < 95);
		}
		assertTrue(car.Alive);
		assertTrue(lanes.toString(), lanes.size() >= 2);
	}

	@Test
	public void eachGameStartsFromDistanceZeroAndACoinScoresFivePercentOfSpeedCollectsAndIsRemoved() {
		for (int round = 0; round < 2; round++) {
			play();
			// Each game starts from distance 0: a coin group on its first frame and no speed-up.
			game.render();
			assertFalse(texts().contains("SPEED\nUP"));
			assertEquals(1000, WorldData.getInstance().topSpeed, 0);
			clearTraffic();
			GameObject coin = group("coin").get(0);
			coin.setPosition(player.x, 0.1f, player.z);
			playerPhysics.setSpeed(400);
			int particlesBefore = particles();
			int scoreBefore = score();
			game.render();
			assertFalse(coin.Alive);
			// A coin adds (int)(0.05 × speed), for example 20 at a speed of 400, and 15 particles.
			assertEquals((int) (0.05f * CarPhysicsSystem.getInstance().getSpeed()), score() - scoreBefore);
			assertEquals(particlesBefore + 15, particles());
			game.render();
			// The collect sound plays on the render after the pickup, once per round.
			verify(ResourceLibrary.getSound("collect"), times(round + 1)).play(0.75f);
			assertFalse(GameObject.actives.contains(coin));

			frames(3);
			assertTrue(CarPhysicsSystem.getInstance().getDistance() > 1000);
			press(Keys.ESCAPE);
			frames(2.2f);
			assertTrue(game.getScreen() instanceof TitleScreen);
		}
	}

	@Test
	public void aHitFromBehindCostsAShieldWithItsMessageSparksAndSwapsSpeed() {
		play();
		// The car is put 30 ahead of the player in the same lane and is slower, so the next frame
		// brings a rear hit.
		GameObject car = car(player.x, player.z - 30, 100);
		playerPhysics.setSpeed(400);
		game.render();
		assertEquals(2, WorldData.getInstance().Shields);
		assertTrue(texts().contains("VEHICLE\nDAMAGED"));
		assertEquals(8, particles());
		CarPhysicsBehaviour carPhysics = behaviour(car, "CARPHYSICS");
		assertTrue(carPhysics.speed > playerPhysics.speed);
		// After the hit the car moves at three quarters of the two speeds' sum, here 0.75 × (100 +
		// 401.67) ≈ 376.3, and so pulls away.
		assertEquals(0.75f * (100 + 401.67f), carPhysics.speed, 0.5f);

		// Half a second passes with no further shield loss; placing the car ahead again costs the
		// second shield.
		frames(0.5f);
		assertEquals(2, WorldData.getInstance().Shields);
		car.setPosition(player.x, 0.1f, player.z - 30);
		game.render();
		assertEquals(1, WorldData.getInstance().Shields);
		assertTrue(texts().contains("SHIELDS\nDOWN!"));
	}

	@Test
	public void aSideHitScoresHalfTheSpeedAndSwapsTurn() {
		play();
		// The car sits 15 to the side at the same z; a side hit scores (int)(0.5 × speed) and
		// costs no shield.
		GameObject car = car(player.x + 15, player.z, 100);
		playerPhysics.setSpeed(400);
		playerPhysics.turn = 8;
		game.render();
		assertEquals((int) (0.5f * CarPhysicsSystem.getInstance().getSpeed()), score());
		assertEquals(3, WorldData.getInstance().Shields);
		CarPhysicsBehaviour carPhysics = behaviour(car, "CARPHYSICS");
		assertTrue(carPhysics.turn > playerPhysics.turn);
	}

	@Test
	public void withNoShieldsLeftTheCarStopsAndTheGameEndsAndTheLastScoreBecomesTheHighScore() {
		play();
		WorldData.getInstance().Shields = 1;
		WorldData.getInstance().Score = 123;
		car(player.x, player.z - 30, 100);
		playerPhysics.setSpeed(300);
		game.render();
		assertTrue(texts().contains("ENGINE\nDESTROYED!"));
		float speed = playerPhysics.speed;
		keys.add(Keys.D);
		frames(0.25f);
		keys.clear();
		// With the engine destroyed, speed drops by about 50 in a quarter second and steering
		// stays at 0.
		assertEquals(speed - 50, playerPhysics.speed, 1);
		assertEquals(0, playerPhysics.turn, 0);
		assertTrue(game.getScreen() instanceof GameScreen);

		frames(1);
		assertTrue(WorldData.getInstance().ended);
		assertTrue(texts().contains("GAME\nOVER"));
		frames(2.2f);
		assertTrue(game.getScreen() instanceof TitleScreen);
		// The title shows the last score padded to five digits, 123 as "00123"; the same value is
		// saved as HighScore and read again by a new game.
		String last = String.format("%05d", score());
		assertTrue(texts().contains("LAST SCORE : " + last));
		assertTrue(texts().contains("high score : " + last));
		assertEquals(score(), preferences("junohunter").getInteger("HighScore"));

		start();
		frames(6.2f);
		assertTrue(texts().contains("high score : " + last));
	}

	@Test
	public void escapeDuringAGameReturnsToTheTitle() {
		play();
		frames(0.5f);
		// GAME OVER shows right away, and the title follows after 2 to 2.2 seconds.
		press(Keys.ESCAPE);
		assertTrue(texts().contains("GAME\nOVER"));
		frames(2);
		assertTrue(game.getScreen() instanceof GameScreen);
		frames(0.2f);
		assertTrue(game.getScreen() instanceof TitleScreen);
	}

	@Test
	public void everyThousandScoresAPointAndEveryTenThousandSpeedsUp() {
		play();
		playerPhysics.setSpeed(400);
		// From 995, one frame at speed 400 passes 1000 and scores a point; from 9990, passing
		// 10000 scores another and raises topSpeed from 1000 to 1100.
		CarPhysicsSystem.getInstance().setDistance(995);
		game.render();
		assertEquals(1, score());
		frames(0.5f);
		assertEquals(1, score());
		assertFalse(texts().contains("SPEED\nUP"));

		CarPhysicsSystem.getInstance().setDistance(9990);
		frames(0.1f);
		assertEquals(2, score());
		assertTrue(texts().contains("SPEED\nUP"));
		WorldData w = WorldData.getInstance();
		assertEquals(1100, w.topSpeed, 0);
		assertEquals(440, w.minNextCar, 0);
		assertEquals(1900, w.maxNextCar, 0);
	}

	@Test
	public void buttonOneFiresTwoBulletsAtAnIntervalThatExpire() {
		play();
		keys.add(Keys.CONTROL_LEFT);
		game.render();
		List<GameObject> bullets = group("bullet");
		assertEquals(2, bullets.size());
		// Two bullets leave 7 to each side of the player and more than 30 ahead of it.
		assertEquals(player.x - 7, bullets.get(0).x, 0.01f);
		assertEquals(player.x + 7, bullets.get(1).x, 0.01f);
		assertTrue(bullets.get(0).z < player.z - 30);
		game.render();
		// The shoot sound is queued and plays on the following render.
		verify(ResourceLibrary.getSound("shoot")).play(0.75f);

		// Still two bullets after 0.1 s and four after 0.2 s, so holding the button fires a pair
		// at an interval between the two; a second after release all have expired.
		frames(0.1f);
		assertEquals(2, group("bullet").size());
		frames(0.1f);
		assertEquals(4, group("bullet").size());
		keys.clear();
		frames(1);
		assertEquals(0, group("bullet").size());
	}
}
