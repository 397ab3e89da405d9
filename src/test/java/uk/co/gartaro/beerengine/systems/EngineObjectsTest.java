package uk.co.gartaro.beerengine.systems;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.anyFloat;
import static org.mockito.Mockito.inOrder;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.verifyNoInteractions;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.mockito.InOrder;

import uk.co.gartaro.beerengine.GameObject;
import uk.co.gartaro.beerengine.IAction;
import uk.co.gartaro.beerengine.IController;
import uk.co.gartaro.beerengine.ResourceLibrary;
import uk.co.gartaro.beerengine.behaviours.AIBehaviour;
import uk.co.gartaro.beerengine.behaviours.ColliderBehaviour;
import uk.co.gartaro.beerengine.behaviours.ContainerBehaviour;
import uk.co.gartaro.beerengine.behaviours.FadeAwayBehaviour;
import uk.co.gartaro.beerengine.behaviours.LifespanBehaviour;
import uk.co.gartaro.beerengine.behaviours.PhysicsBehaviour;
import uk.co.gartaro.beerengine.behaviours.Sprite2DRenderBehaviour;
import uk.co.gartaro.beerengine.behaviours.TimeoutBehaviour;
import uk.co.gartaro.junohunter.Effects;
import uk.co.gartaro.junohunter.GameHost;
import uk.co.gartaro.junohunter.behaviours.CarPhysicsBehaviour;
import uk.co.gartaro.junohunter.systems.CarPhysicsSystem;

/** Game objects, AI, 2D physics and colliders, timers, containers, sound, settings, event tracking
 * and controllers, in the systems JunoHunter.create() builds. */
public class EngineObjectsTest extends GameHost {

	/** Counts its updates; on the given update it runs an action. */
	private static class Counter extends AIBehaviour {
		/**
		 * Incremented before the check, so the first update counts as 1.
		 */
		int updates;
		/**
		 * With the default of 0, the action never runs, because updates is at least 1 when
		 * compared.
		 */
		int actOn;
		IAction action;

		@Override
		public String getName() {
			return "COUNTER";
		}

		@Override
		public void updateDelta(double delta) {
			if (++updates == actOn)
				action.invoke();
		}
	}

	@Before
	public void startGame() {
		start();
		GameObject.removeAll();
	}

	private static GameObject sprite(float x, float y) {
		return GameObject.get().setPosition(x, y).addBehaviour(Sprite2DRenderBehaviour.New(ResourceLibrary.getTx("gartaro")));
	}

	/**
	 * Expected lifecycle: a freed object goes back to the pool and comes out again reset, while a
	 * persistent object outlives both removeInactives and removeAll.
	 */
	@Test
	public void gameObjectsArePooledNamedTaggedFoundAndFreedWithTheirBehaviours() {
		Counter counter = new Counter();
		GameObject a = GameObject.get().setName("rock").addTag("hazard").addBehaviour(counter);
		GameObject b = GameObject.get().setName("rock");
		GameObject c = GameObject.get().setName("ship").addTag("hazard").makePersistent(true);
		// Names built at run time match by content.
		assertSame(a, GameObject.find(new String("rock")));
		assertNull(GameObject.find("moon"));
		assertEquals(2, GameObject.findAll(new String("rock")).size());
		assertTrue(GameObject.findByTag("hazard").contains(c));
		assertEquals(2, GameObject.findByTag("hazard").size());

		// Alive is set false on both, but only the non-persistent one is expected to be freed.
		a.Alive = false;
		c.Alive = false;
		GameObject.removeInactives();
		assertFalse(GameObject.actives.contains(a));
		assertTrue(GameObject.actives.contains(c));
		// Freeing the object also takes its behaviour out of the AI system and clears the
		// behaviour's go.
		assertFalse(Systems.AI.elements.contains(counter));
		assertNull(counter.go);
		GameObject reused = GameObject.get();
		// The pool hands back the freed object first, reset to alive with an empty name and no
		// tags.
		assertSame(a, reused);
		assertTrue(reused.Alive);
		assertEquals("", reused.getName());
		assertTrue(reused.getTags().isEmpty());

		GameObject.removeAll();
		assertTrue(GameObject.actives.contains(c));
		assertFalse(GameObject.actives.contains(b));
	}

	@Test
	public void aiBehavioursUpdateEveryFrameAndChangesMadeDuringAnUpdateAreQueued() {
		final Counter child = new Counter();
		final Counter parent = new Counter();
		final GameObject o = GameObject.get().addBehaviour(parent);
		parent.actOn = 1;
		parent.action = new IAction() {
			public void invoke() {
				o.addBehaviour(child);
			}
		};
		child.actOn = 1;
		child.action = new IAction() {
			public void invoke() {
				o.removeBehaviour(parent);
			}
		};
		frames(DELTA);
		assertEquals(1, parent.updates);
		assertEquals(0, child.updates);
		frames(DELTA);
		assertEquals(2, parent.updates);
		assertEquals(1, child.updates);
		frames(2 * DELTA);
		assertEquals(2, parent.updates);
		assertEquals(3, child.updates);
		assertFalse(Systems.AI.elements.contains(parent));
	}

	@Test
	public void physicsMovesMobileObjectsAndReportsOverlapsOfRegisteredGroups() {
		final List<PhysicsBehaviour> hits = new ArrayList<PhysicsBehaviour>();
		// The ship starts at (0, 0) moving 60, 30 per second with a 10 by 10 box. The rock sits at
		// x 30 with a 10 by 40 box and does not move, despite its speed.
		PhysicsBehaviour ship = PhysicsBehaviour.New().setDxDy(60, 30).setCollisionGroup("ship").setHitbox(0, 0, 10, 10);
		PhysicsBehaviour rock = PhysicsBehaviour.New().setDxDy(100, 100).setMobile(false).setCollisionGroup("rock").setHitbox(0, 0, 10, 40);
		GameObject s = GameObject.get().addBehaviour(ship);
		GameObject r = GameObject.get().setPosition(30, 0).addBehaviour(rock);
		Systems.Physics.collide("ship", "rock", new PhysicsSystem.CollisionHandler() {
			public void onCollision(PhysicsBehaviour first, PhysicsBehaviour second, float delta) {
				hits.add(first);
				hits.add(second);
			}
		});
		// At 0.25 s the ship spans x 15 to 25 and does not reach the rock at 30, so nothing is
		// reported.
		frames(0.25f);
		assertTrue(hits.isEmpty());
		frames(0.25f);
		// At 0.5 s the ship is at (30, 15) and overlaps the rock; the handler gets the ship first
		// and the rock second, as in the order of the collide call.
		assertEquals(30, s.x, 0.5f);
		assertEquals(15, s.y, 0.5f);
		assertEquals(30, r.x, 0);
		assertSame(ship, hits.get(0));
		assertSame(rock, hits.get(1));

		// Once the rock is dead, the pair is no longer reported.
		r.Alive = false;
		hits.clear();
		frames(DELTA);
		assertTrue(hits.isEmpty());
	}

	@Test
	public void collidersInACollisionSystemReachTheirHandlerUntilRemoved() {
		// The test uses Systems.Collisions right after, so building the system is what makes it
		// reachable there.
		new CollisionSystem();
		final List<ColliderBehaviour> hits = new ArrayList<ColliderBehaviour>();
		// The player box spans 95 to 105 around (100, 100), and the coin spans 103 to 107, so they
		// overlap; the coin at 500 does not.
		ColliderBehaviour player = ColliderBehaviour.New().setGroup("player").setHitbox(-5, -5, 10, 10);
		ColliderBehaviour coin = ColliderBehaviour.New().setGroup("coin").setPoints(5).setHitbox(0, 0, 4, 4);
		GameObject.get().setPosition(100, 100).addBehaviour(player);
		GameObject c = GameObject.get().setPosition(103, 103).addBehaviour(coin);
		GameObject.get().setPosition(500, 500).addBehaviour(ColliderBehaviour.New().setGroup("coin"));
		Systems.Collisions.collide("player", "coin", new CollisionSystem.CollisionHandler() {
			public void onCollision(ColliderBehaviour first, ColliderBehaviour second) {
				hits.add(first);
				hits.add(second);
			}
		});
		frames(DELTA);
		assertEquals(2, hits.size());
		assertSame(player, hits.get(0));
		assertSame(coin, hits.get(1));

		// Once the coin's COLLISION behaviour is removed, the overlap is no longer reported.
		c.removeBehaviour("COLLISION");
		frames(DELTA);
		assertEquals(2, hits.size());
	}

	@Test
	public void aGroupPairedWithItselfReportsEachOverlapOnceAndNoMemberWithItself() {
		new CollisionSystem();
		final int[] hits = { 0, 0, 0 };
		for (int i = 0; i < 2; i++)
			GameObject.get().setPosition(i, 0).addBehaviour(ColliderBehaviour.New().setGroup("coin").setHitbox(0, 0, 4, 4))
					.addBehaviour(PhysicsBehaviour.New().setMobile(false).setCollisionGroup("rock").setHitbox(0, 0, 4, 4))
					.addBehaviour(CarPhysicsBehaviour.New().setCollisionGroup("wreck").setHitbox(0, 0, 4, 4));
		Systems.Collisions.collide("coin", "coin", new CollisionSystem.CollisionHandler() {
			public void onCollision(ColliderBehaviour first, ColliderBehaviour second) {
				hits[0]++;
			}
		});
		Systems.Physics.collide("rock", "rock", new PhysicsSystem.CollisionHandler() {
			public void onCollision(PhysicsBehaviour first, PhysicsBehaviour second, float delta) {
				hits[1]++;
			}
		});
		CarPhysicsSystem.getInstance().collide("wreck", "wreck", new CarPhysicsSystem.CollisionHandler() {
			public void onCollision(CarPhysicsBehaviour first, CarPhysicsBehaviour second, float delta) {
				hits[2]++;
			}
		});
		frames(DELTA);
		assertArrayEquals(new int[] { 1, 1, 1 }, hits);
	}

	@Test
	public void timersEndTheirObjectsAndTimeoutRunsItsAction() {
		final int[] runs = { 0 };
		GameObject short_ = GameObject.get().addBehaviour(LifespanBehaviour.New().setLifespan(0.5f));
		GameObject timed = GameObject.get().addBehaviour(TimeoutBehaviour.New().setTimeout(0.5f).setAction(new IAction() {
			public void invoke() {
				runs[0]++;
			}
		}));
		GameObject fading = sprite(0, 0).addBehaviour(FadeAwayBehaviour.New().setLifespan(1));
		Sprite2DRenderBehaviour look = behaviour(fading, "SPRITE");
		// 27 frames (0.45 s) fall short of the 0.5 s timers; six more frames (0.55 s in all) pass
		// them.
		frames(0.45f);
		assertTrue(GameObject.actives.contains(short_));
		assertEquals(0, runs[0]);
		frames(0.1f);
		assertFalse(GameObject.actives.contains(short_));
		assertFalse(GameObject.actives.contains(timed));
		assertEquals(1, runs[0]);
		// The fade runs over 1 s, so at 0.55 s an alpha near 0.45 fits a straight line from 1 down
		// to 0.
		assertEquals(0.45f, look.color.a, 0.05f);
		// The timeout does not fire again, and the faded object is gone after its full second.
		frames(0.5f);
		assertEquals(1, runs[0]);
		assertFalse(GameObject.actives.contains(fading));
	}

	@Test
	public void containerChildrenMoveWithTheParentAndEffectsRecurseIntoThem() {
		GameObject child = sprite(100, 100);
		GameObject other = GameObject.get().setPosition(20, 20);
		ContainerBehaviour container = ContainerBehaviour.New().addChild(child);
		container.addChildren(java.util.Collections.singletonList(other));
		GameObject parent = GameObject.get().addBehaviour(container);
		// The first frame leaves the child where it was put; only later moves of the parent carry
		// over.
		frames(DELTA);
		assertEquals(100, child.x, 0);
		parent.translate(5, 10);
		frames(DELTA);
		assertEquals(105, child.x, 0);
		assertEquals(110, child.y, 0);
		// After two moves of (5, 10) and (5, 0), the child is at (110, 110) and the other child at
		// 20 + 10 = 30.
		parent.translate(5, 0);
		frames(DELTA);
		assertEquals(110, child.x, 0);
		assertEquals(30, other.x, 0);

		Sprite2DRenderBehaviour look = behaviour(child, "SPRITE");
		// Hide and Show reach the child's sprite through the container.
		Effects.Hide(parent);
		assertFalse(look.visible);
		Effects.Show(parent);
		assertTrue(look.visible);
		int count = GameObject.getCount();
		Effects.ExplodeObject(parent);
		// Exploding the parent adds 20 objects.
		assertEquals(count + 20, GameObject.getCount());
	}

	@Test
	public void soundPlaysQueuedSoundsOnceAtItsVolumeDropsThemWhileInactiveAndGatesMusic() {
		Sound shoot = ResourceLibrary.getSound("shoot");
		Music music = ResourceLibrary.getMusic("bumm");
		Systems.Sound.playSound("shoot");
		// A queued sound is played on the next frame, stopped first and then played at the default
		// volume of 0.75, and only once.
		frames(DELTA);
		InOrder order = inOrder(shoot);
		order.verify(shoot).stop();
		order.verify(shoot).play(0.75f);
		frames(DELTA);
		verify(shoot, times(1)).play(anyFloat());

		Systems.Sound.setVolume(0.5f).playSound("shoot");
		frames(DELTA);
		verify(shoot).play(0.5f);
		// A sound queued while the system is inactive is dropped; turning the system back on does
		// not play it, so the count stays at two.
		Systems.Sound.setActive(false).playSound("shoot");
		frames(DELTA);
		Systems.Sound.setActive(true);
		frames(DELTA);
		verify(shoot, times(2)).play(anyFloat());

		// With music switched off, playMusic does not start the track; with it on, it does.
		Systems.Sound.setMusicActive(false).playMusic("bumm");
		verify(music, never()).play();
		Systems.Sound.setMusicActive(true).playMusic("bumm");
		verify(music).play();
		Systems.Sound.stopMusic("bumm");
		verify(music).stop();
	}

	@Test
	public void gameSettingsWriteATenEntryTableOnFirstUseAndReadItBack() {
		// The first GameSettings writes a table of ten scores, from 10000 down to 1000, into the
		// "lagertron" preferences, and installs itself as Systems.Settings.
		GameSettings first = new GameSettings();
		assertSame(first, Systems.Settings);
		assertEquals(10, first.scores.size());
		assertEquals(10000, first.scores.get(0).Score);
		assertEquals(1000, first.scores.get(9).Score);
		assertEquals(1000, preferences("lagertron").getInteger("Score_10"));
		first.scores.get(0).Score = 12345;
		first.scores.get(0).Name = "ACE";
		first.SaveScores();

		// A second instance reads the saved table back, including the changed top entry and the
		// default last name.
		GameSettings second = new GameSettings();
		assertEquals(10, second.scores.size());
		assertEquals(12345, second.scores.get(0).Score);
		assertEquals("ACE", second.scores.get(0).Name);
		assertEquals("PLAYER ONE", second.scores.get(9).Name);
	}

	@Test
	public void eventTrackerForwardsEachEventToItsTracker() {
		EventTracker tracker = new EventTracker();
		assertSame(tracker, Systems.Tracking);
		// This call comes before any tracker is set, so the mock only sees the calls made after
		// it; QuitGame reaches the tracker as Quit.
		tracker.StartGame();
		IEventTracking target = mock(IEventTracking.class);
		tracker.Tracker = target;
		tracker.StartGame();
		tracker.StartLevel(3);
		tracker.PlayerDied();
		tracker.GameOver();
		tracker.QuitGame();
		InOrder order = inOrder(target);
		order.verify(target).StartGame();
		order.verify(target).StartLevel(3);
		order.verify(target).PlayerDied();
		order.verify(target).GameOver();
		order.verify(target).Quit();
	}

	@Test
	public void controllersAreAddedAndTheKeyboardMapsSticksAndButtons() {
		IController keyboard = Systems.Controller;
		IController pad = mock(IController.class);
		// Adding a controller without the flag only lists it beside the keyboard; with true it
		// becomes Systems.Controller and is updated each frame with the delta and two zeros.
		game.addController(pad);
		assertSame(keyboard, Systems.Controller);
		assertEquals(2, Systems.Controllers.size());
		verifyNoInteractions(pad);
		game.addController(pad, true);
		assertSame(pad, Systems.Controller);
		frames(DELTA);
		verify(pad).update(DELTA, 0f, 0f);

		// W and D give a stick of (1, 1); adding the opposite keys LEFT and DOWN cancels both axes
		// to 0.
		keys.add(Keys.W);
		keys.add(Keys.D);
		assertEquals(1, keyboard.stick1().x, 0);
		assertEquals(1, keyboard.stick1().y, 0);
		keys.add(Keys.LEFT);
		keys.add(Keys.DOWN);
		assertEquals(0, keyboard.stick1().x, 0);
		assertEquals(0, keyboard.stick1().y, 0);
		keys.clear();
		keys.add(Keys.A);
		keys.add(Keys.S);
		assertEquals(-1, keyboard.stick1().x, 0);
		assertEquals(-1, keyboard.stick1().y, 0);
		assertFalse(keyboard.Button1());
		// Left control drives Button1 and left shift drives Button2.
		keys.add(Keys.CONTROL_LEFT);
		keys.add(Keys.SHIFT_LEFT);
		assertTrue(keyboard.Button1());
		assertTrue(keyboard.Button2());
	}
}
