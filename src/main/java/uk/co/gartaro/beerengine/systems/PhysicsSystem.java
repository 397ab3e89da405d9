/*
 * Moves mobile physics bodies and reports overlaps between registered collision groups. Each
 * behaviour is listed under its collisionGroup, and collide(group1, group2, handler) registers a
 * pair of groups to test. updateDelta first applies velocities, then tests every registered pair
 * with axis-aligned rectangles, queuing each hit in a pooled record before any handler is called.
 */
package uk.co.gartaro.beerengine.systems;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Pool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import uk.co.gartaro.beerengine.behaviours.PhysicsBehaviour;

public class PhysicsSystem extends GameSystem<PhysicsBehaviour> {

	private class Collision
	{
		public PhysicsBehaviour collider1;
		public PhysicsBehaviour collider2;
		public CollisionHandler handler;
	}
	
	public interface CollisionHandler {
		public void onCollision(PhysicsBehaviour player, PhysicsBehaviour bullet, float delta);
	}

	/**
	 * Collision records are reused across frames; each one is freed right after its handler runs.
	 */
	private Pool<Collision> collisionPool = new Pool<Collision>(100) {
		@Override
		protected Collision newObject() {
			return new Collision();
		}
	};
	private List<Collision> collisions = new ArrayList<Collision>();
	
	private class GroupPair {
		public String group1;
		public String group2;
		public CollisionHandler handler;
		
		public GroupPair(String group1, String group2, CollisionHandler handler) {
			this.group1 = group1;
			this.group2 = group2;
			this.handler = handler;
		}

		/**
		 * Order-sensitive: (a, b) and (b, a) are different pairs.
		 */
		@Override
		public int hashCode() {
			return group1.hashCode() + group2.hashCode() * 31;
		}

		/**
		 * Compares group names only, so registering an existing pair again with a new handler
		 * keeps the first handler.
		 */
		@Override
		public boolean equals(Object obj) {
			GroupPair other = (GroupPair)obj;
			if (this.group1.equals(other.group1) && this.group2.equals(other.group2)) {
				return true;
			}
			return false;
		}
	};
	private List<GroupPair> pairs = new ArrayList<GroupPair>();
	private HashMap<String, List<PhysicsBehaviour>> groups = new HashMap<String, List<PhysicsBehaviour>>();

	public PhysicsSystem() {
		Systems.Physics = this;
	}

	@Override
	public void updateDelta(float delta) {
		for(PhysicsBehaviour b : elements) {
			// Immobile bodies keep their position but are still collision tested.
			if ( !b.mobile) {
				continue;
			}
			b.go.x += b.dx * delta;
			b.go.y += b.dy * delta;
		}
		for (GroupPair pair : this.pairs)  {
			List<PhysicsBehaviour> l1 = this.groups.get(pair.group1);
			List<PhysicsBehaviour> l2 = this.groups.get(pair.group2);
			if (l1 == null || l2 == null) {
				continue;
			}
			for (PhysicsBehaviour c1 : l1) {
				// A group paired with itself tests each member only against those after it.
				for (PhysicsBehaviour c2 : l1 == l2 ? l2.subList(l2.indexOf(c1) + 1, l2.size()) : l2) {
					if (collide(c1, c2)) {
						Collision c = collisionPool.obtain();
						c.collider1 = c1;
						c.collider2 = c2;
						c.handler = pair.handler;
						collisions.add(c);
					}
				}
			}
		}
		// Handlers run only after every pair has been tested, so a handler that moves or kills an
		// object cannot change which hits were found this frame.
		Iterator<Collision> i = collisions.iterator();
		while (i.hasNext()) {
			Collision c = i.next();
			c.handler.onCollision(c.collider1, c.collider2, delta);
			collisionPool.free(c);
			i.remove();
		}
	}

	private Rectangle r1 = new Rectangle();
	private Rectangle r2 = new Rectangle();
	
	/**
	 * Hit boxes are offsets from the GameObject position: a go at (10, 5) with hitBox (-2, -2, 4,
	 * 4) is tested as x 8..12, y 3..7. Objects that are not Alive never collide; r1 and r2 are
	 * shared scratch rectangles.
	 */
	public boolean collide(PhysicsBehaviour c1, PhysicsBehaviour c2) {
		if ( !c1.go.Alive || !c2.go.Alive) return false;
		this.r1.set(c1.go.x + c1.hitBox.x, c1.go.y + c1.hitBox.y, c1.hitBox.width, c1.hitBox.height);
		this.r2.set(c2.go.x + c2.hitBox.x, c2.go.y + c2.hitBox.y, c2.hitBox.width, c2.hitBox.height);
		return r1.overlaps(r2);
	}
	
	/**
	 * If group1 equals group2, every pair is reported once, and no member collides with itself.
	 */
	public void collide(String group1, String group2, CollisionHandler handler) {
		// Creates empty group lists so that updateDelta finds both groups and members added later
		// join them.
		if ( !this.groups.containsKey(group1)) {
			this.groups.put(group1, new ArrayList<PhysicsBehaviour>());
		}
		if ( !this.groups.containsKey(group2)) {
			this.groups.put(group2, new ArrayList<PhysicsBehaviour>());
		}
		GroupPair pair = new GroupPair(group1, group2, handler);
		if ( !this.pairs.contains(pair)) {
			this.pairs.add(pair);
		}
	}

	@Override
	public void add(PhysicsBehaviour behaviour) {
		super.add(behaviour);
		// Groups are created on first use, so adding a behaviour needs no prior collide call.
		List<PhysicsBehaviour> list = groups.get(behaviour.collisionGroup);
		if (list == null) {
			list = new ArrayList<PhysicsBehaviour>();
			groups.put(behaviour.collisionGroup, list);
		}
		list.add(behaviour);
	}

	@Override
	public void remove(PhysicsBehaviour behaviour) {
		// If the behaviour's group has no list, this returns without touching elements.
		List<PhysicsBehaviour> list = groups.get(behaviour.collisionGroup);
		if (list == null) { return; }
		list.remove(behaviour);
		super.remove(behaviour);
	}

	@Override
	public void updateFixed() {
		
	}

}
