/*
 * Holds per-object car motion state: speed, steering turn, hitbox and collision group. The
 * behaviour adds itself to CarPhysicsSystem on register and removes itself on unRegister.
 * Instances come from a pool through New() and go back to it on unRegister. Each change to the
 * turn sets every collected MESH behaviour's Y rotation to the negated turn.
 */
package uk.co.gartaro.junohunter.behaviours;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Pool;

import java.util.ArrayList;
import java.util.List;

import uk.co.gartaro.beerengine.behaviours.IBehaviour;
import uk.co.gartaro.beerengine.behaviours.MeshBehaviour;
import uk.co.gartaro.beerengine.behaviours.abstractBehaviour;
import uk.co.gartaro.junohunter.systems.CarPhysicsSystem;

public class CarPhysicsBehaviour extends abstractBehaviour implements Pool.Poolable {
	
    public float speed = 0.0f;
	public float turn = 0.0f;

	public boolean moveRelative = true;

	public Rectangle hitBox = new Rectangle();
	
	public String collisionGroup = "default";
	@Override
	public String getName() {
		return "CARPHYSICS";
	}
	/**
	 * The pool is created with an initial capacity of 100. New() reuses a freed instance when one
	 * is available.
	 */
	private static Pool<CarPhysicsBehaviour> pool = new Pool<CarPhysicsBehaviour>(100) {

		@Override
		protected CarPhysicsBehaviour newObject() {
			return new CarPhysicsBehaviour();
		}
	};
	
	/**
	 * Filled once in onSetObject from the object's MESH behaviours and emptied in reset. MESH
	 * behaviours added to the object later are not rotated.
	 */
	private List<IBehaviour> meshes = new ArrayList<IBehaviour>();
	public static CarPhysicsBehaviour New() {
		return pool.obtain();
	}
	@Override
	public void reset() {
		speed = 0f;
		turn = 0.0f;
		moveRelative = true;
		hitBox.set(0, 0, 0, 0);
		meshes.clear();
		// A recycled instance starts with the "default" group, as a fresh one does.
		collisionGroup="default";
		// Detaches the object so a pooled instance keeps no reference to its last owner.
		go = null;
	}

	@Override
	public void register() {
		CarPhysicsSystem.getInstance().add(this);
	}

	@Override
	public void unRegister() {
		CarPhysicsSystem.getInstance().remove(this);
		go = null;
		// The libGDX Pool calls reset() on Poolable objects when they are freed. After this the
		// instance can be handed out again by New(), so no caller should keep using it.
		pool.free(this);
	}
	
	@Override
	public void onSetObject() {
		// Requires go to be set already. addAll appends, so the list only starts empty because
		// reset() clears it.
		meshes.addAll(go.getBehaviours("MESH"));
	}
	public float getSpeed() {
		return speed;
	}
	public CarPhysicsBehaviour setSpeed(float speed) {
		this.speed = speed;
		return this;
	}
	public CarPhysicsBehaviour setCollisionGroup(String newGroup) {
		this.collisionGroup = newGroup;
		return this;
	}
	public CarPhysicsBehaviour setHitbox(Rectangle r) {
		hitBox.set(r);
		return this;
	}
	public CarPhysicsBehaviour setHitbox(float x, float y, float w,float h) {
		hitBox.set(x,y,w,h);
		return this;
	}
	public Rectangle getHitbox() {
		return hitBox;
	}
	public CarPhysicsBehaviour setMoveRelative(boolean value) {
		moveRelative = value;
		return this;
	}
	public void addTurn(float d) {
		// The turn is clamped to ±10. For example, a turn of 9 plus d = 3 gives 10.
		turn = Math.max(-10, Math.min(10, turn+d));
		for (int i=0;i<meshes.size();i++) {
			// The cast assumes every MESH behaviour is a MeshBehaviour.
			MeshBehaviour mesh = (MeshBehaviour)meshes.get(i);
			mesh.setRotationY(-turn);
		}
	}
	/**
	 * Turn units removed per unit of delta. A full turn of 10 reaches 0 after a total delta of
	 * 1/3.
	 */
	private float damping = 30f;
	public void dampenTurn(float delta) {
		if (turn<0) {
			// min and max stop the turn at zero, so damping never overshoots into the opposite
			// direction.
			turn = Math.min(turn+ (delta*damping), 0);
		} else {
			turn = Math.max(turn- (delta*damping), 0);
		}
		for (int i=0;i<meshes.size();i++) {
			MeshBehaviour mesh = (MeshBehaviour)meshes.get(i);
			mesh.setRotationY(-turn);
		}
	}
	
}
