/*
 * Carries an object's velocity, hitbox, mobility flag and collision group for the Physics system,
 * which it joins on register and leaves on unregister. Setters return this for chaining.
 */
package uk.co.gartaro.beerengine.behaviours;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import uk.co.gartaro.beerengine.systems.Systems;

public class PhysicsBehaviour extends abstractBehaviour {

	public float dx;
	public float dy;
	public boolean mobile=true;
	public Rectangle hitBox = new Rectangle();
	public String collisionGroup="default";
	
	@Override
	public String getName() {
		return "PHYSICS";
	}

	public static PhysicsBehaviour New() {
		PhysicsBehaviour out = new PhysicsBehaviour();
		return out;
	}
	/**
	 * Reused buffer for getDxDy: every call overwrites and returns this same Vector2, so a caller
	 * that keeps the result must copy it.
	 */
	private Vector2 v = new Vector2(); 
	public Vector2 getDxDy() {
		v.set(dx, dy); 
		return v;
	}

	public PhysicsBehaviour setDxDy(float dx,float dy) {
		this.dx = dx;
		this.dy = dy;
		return this;
	}
	
	public PhysicsBehaviour setDxDy(Vector2 vector) {
		this.dx = vector.x;
		this.dy = vector.y;
		return this;
	}

	public PhysicsBehaviour setCollisionGroup(String newGroup) {
		this.collisionGroup = newGroup;
		return this;
	}
	
	public PhysicsBehaviour setHitbox(Rectangle r) {
		// Copies the rectangle's values into the own hitBox, so later changes to r do not move it.
		this.hitBox.set(r);
		return this;
	}
	
	public PhysicsBehaviour setHitbox(float x,float y,float w,float h) {
		this.hitBox.set(x,y,w,h);
		return this;
	}

	public PhysicsBehaviour setMobile(boolean mobile) {
		this.mobile = mobile;
		return this;
	}

	
	@Override
	public void register() {
		Systems.Physics.add(this);
	}
	
	@Override
	public void unRegister() {
		Systems.Physics.remove(this);
		this.go = null;
	}

}
