/*
 * Drives the player's car on each update. Normally it accelerates the CARPHYSICS behaviour toward
 * WorldData's top speed; after crash() it brakes the car to a stop and sets WorldData's ended
 * flag. The speed is copied into CarPhysicsSystem on every update. Button 1 fires a pair of
 * bullets no more often than every 0.2, and the stick's x axis steers. The physics lookup happens
 * in onRegister, so CARPHYSICS must already be on the object by then.
 */
package uk.co.gartaro.junohunter.behaviours;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector3;

import uk.co.gartaro.beerengine.GameObject;
import uk.co.gartaro.beerengine.IController;
import uk.co.gartaro.beerengine.behaviours.AIBehaviour;
import uk.co.gartaro.beerengine.behaviours.IBehaviour;
import uk.co.gartaro.beerengine.behaviours.LifespanBehaviour;
import uk.co.gartaro.beerengine.behaviours.MeshBehaviour;
import uk.co.gartaro.beerengine.systems.Systems;
import uk.co.gartaro.junohunter.systems.CarPhysicsSystem;
import uk.co.gartaro.junohunter.systems.WorldData;
import uk.co.gartaro.junohunter.vehicledata.Bullet;

public class PlayerControllerBehaviour extends AIBehaviour {
	@Override
	public String getName() {
		return "CONTROLLER";
	}

	public static IBehaviour New() {
		return new PlayerControllerBehaviour();
	}

	private CarPhysicsBehaviour physics;
	/**
	 * Starts above SHOT_INTERVAL so the first press fires at once.
	 */
	private float lastShot = 5.0f;
	private static final float SHOT_INTERVAL = 0.2f;
	private boolean crashing = false;
	/**
	 * Counts down to zero on each update; nothing in this class raises it.
	 */
	public float inCollisionTime;
	
    @Override
    public void updateDelta(double delta) {
    	// Both timers advance before the early returns, so they keep running even without a
    	// controller or physics.
    	lastShot += delta;
    	inCollisionTime = (float) Math.max(inCollisionTime-delta, 0);
		if (Systems.Controller==null) return;
		if (physics ==null) return;
		if (crashing) {
			// Brakes at 200 per unit of delta; from 600 the car stops after a total delta of 3.
			// The max clamp makes the speed land exactly on 0, which is what sets ended.
			physics.setSpeed((float) Math.max(physics.speed - (200 * delta),0));
			if (physics.speed==0) {
				WorldData.getInstance().ended = true;
			}
			
		} else {
			// Accelerates at 100 per unit of delta up to topSpeed. A speed already above topSpeed
			// is cut down to it at once.
			physics.setSpeed((float) Math.min(physics.speed + (100 * delta),WorldData.getInstance().topSpeed));
		}
        CarPhysicsSystem.getInstance().setSpeed(physics.speed);

		IController controller = Systems.Controller;
		if (controller.Button1() && lastShot >= SHOT_INTERVAL) {
			fire();
			// lastShot is reset to 0 rather than reduced by the interval. With delta 0.016, held
			// fire repeats every 13 updates (0.208).
			lastShot = 0;
		}
		float turn = controller.stick1().x;
		// A stick deflection of 0.5 or less counts as centred. For example, full deflection with
		// delta 0.016 adds a turn of 0.64. While crashing, steering is ignored and the turn is
		// only damped.
		if (Math.abs(turn) > 0.5f && !crashing) {
			physics.addTurn((float) (40f * turn *delta));
		} else {
			physics.dampenTurn((float) delta);
		}
    }
	private void fire() {
		Systems.Sound.playSound("shoot");
		Vector3 pos = go.getPosition();
		
		// Spawns two bullets 7 units to either side of the car and 30 units ahead along -z. Each
		// has speed 1500, absolute movement, the collision group "bullet" and a lifespan of 0.8.
		GameObject.get()

				.setPosition(pos.x - 7f, pos.y, pos.z - 30f)
				.addBehaviour(MeshBehaviour.New(Bullet.getMesh()))
				.addBehaviour(MeshBehaviour.New(Bullet.getLineMesh()).setRenderMode(GL20.GL_LINES))
				.addBehaviour(CarPhysicsBehaviour.New().setSpeed(1500f).setMoveRelative(false).setCollisionGroup("bullet"))
				.addBehaviour(LifespanBehaviour.New().setLifespan(0.8f));
		GameObject.get()
				.setPosition(pos.x + 7f, pos.y, pos.z - 30f)
				.addBehaviour(MeshBehaviour.New(Bullet.getMesh()))
				.addBehaviour(MeshBehaviour.New(Bullet.getLineMesh()).setRenderMode(GL20.GL_LINES))
				.addBehaviour(CarPhysicsBehaviour.New().setSpeed(1500f).setMoveRelative(false).setCollisionGroup("bullet"))
				.addBehaviour(LifespanBehaviour.New().setLifespan(0.8f));
	}
	public void crash() {
		crashing = true;		
	}
	@Override
	public void onRegister() {
		// Looked up once. If CARPHYSICS is added after registration, physics stays null and
		// updateDelta returns early.
		this.physics = (CarPhysicsBehaviour) go.getBehaviour("CARPHYSICS");
	}
}
