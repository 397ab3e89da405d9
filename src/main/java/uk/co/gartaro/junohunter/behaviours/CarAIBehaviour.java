/*
 * Steers an AI car between lanes that are 50 units wide. It does this by adding turn to the
 * object's CARPHYSICS behaviour until the car is within 5 units of the target lane centre, then
 * damping the turn. While the car is settled in its lane, a countdown drawn from 1 to 3 runs down,
 * and when it ends the car moves to a random neighbouring lane.
 */
package uk.co.gartaro.junohunter.behaviours;

import com.badlogic.gdx.math.MathUtils;

import uk.co.gartaro.beerengine.behaviours.AIBehaviour;

public class CarAIBehaviour extends AIBehaviour {
	
	@Override
	public String getName() {
		return "CARAI";
	}

	public static CarAIBehaviour New() {
		return new CarAIBehaviour();
	}
	private int lane = 0;
	private float targetX = 0f;
	private boolean inLane = true;
	private float changeIn = 10.0f;
	
	@Override
	public void onRegister() {
		super.onRegister();
		float x = go.x;
		// The cast truncates toward zero. For example, x = 125 gives 2.5 - 0.5 = 2, so lane 2 with
		// centre 125. x = -30 gives -1.1, so lane -1 with centre -25. This starting lane is not
		// clamped.
		setLane((int)((x / 50f)-0.5f));
		changeIn = MathUtils.random(1f,3f);
	}
    @Override
    public void updateDelta(double delta) {
    	CarPhysicsBehaviour p = (CarPhysicsBehaviour) go.getBehaviour("CARPHYSICS");
    	if (p==null) return;

    	float d = targetX - go.x;
    	// Outside 5 units, the turn added is d/2 clamped to ±30, scaled by delta. For example, d =
    	// 100 adds 30 * delta.
    	if (Math.abs(d) < 5) {
        	p.dampenTurn((float) delta);
    		inLane = true;
    	} else {
    		p.addTurn((float) (Math.min(30, Math.max(-30, d/2)) * delta));
    		inLane = false;
    	}
    	if (inLane) {
        	changeIn -= delta;
    		if (changeIn<=0) {
    			// The lane is clamped to -2..1, so every lane chosen here has a target x between
    			// -75 and 75.
    			setLane(Math.min(1, Math.max(-2, lane + (MathUtils.randomBoolean() ? -1 : 1) )));
    			changeIn = MathUtils.random(1f,3f);
    		}
    	}
    }
	private void setLane(int value) {
		lane = value;
		// Lane centre: lane -2 gives -75, and lane 1 gives 75.
		targetX = (lane + 0.5f) * 50f;
	}
}
