/*
 * Holds collision data: a group name, a hit box rectangle and a points value, listed in
 * Systems.Collisions while attached.
 */
package uk.co.gartaro.beerengine.behaviours;

import com.badlogic.gdx.math.Rectangle;

import uk.co.gartaro.beerengine.systems.Systems;

public class ColliderBehaviour extends abstractBehaviour {

	@Override
	public String getName() {
		return "COLLISION";
	}

	public String collisionGroup = "default";
	public Rectangle hitBox = new Rectangle();
	public int points = 0;

	public static ColliderBehaviour New() {
		return new ColliderBehaviour();
	}

	public ColliderBehaviour setGroup(String newGroup) {
		this.collisionGroup = newGroup;
		return this;
	}

	public ColliderBehaviour setPoints(int points) {
		this.points = points;
		return this;
	}

	public ColliderBehaviour setHitbox(Rectangle r) {
		// Copies the rectangle's values, so the caller can reuse its own.
		this.hitBox.set(r);
		return this;
	}

	public ColliderBehaviour setHitbox(float x, float y, float w, float h) {
		this.hitBox.set(x, y, w, h);
		return this;
	}

	/**
	 * Registration only adds this to the collision system; there is no onRegister hook as in
	 * AIBehaviour.
	 */
	public void register() {
		Systems.Collisions.add(this);
	}

	public void unRegister() {
		Systems.Collisions.remove(this);
	}

}
