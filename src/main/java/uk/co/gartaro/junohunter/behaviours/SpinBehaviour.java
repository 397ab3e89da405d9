/*
 * Each frame, adds a per-second rotation rate, scaled by delta, to the rotation of the object's
 * MESH behaviour. Nothing happens if that behaviour is absent.
 */
package uk.co.gartaro.junohunter.behaviours;

import com.badlogic.gdx.math.Vector3;

import uk.co.gartaro.beerengine.behaviours.AIBehaviour;
import uk.co.gartaro.beerengine.behaviours.IMeshBehaviour;

public class SpinBehaviour extends AIBehaviour {

	private Vector3 spin = new Vector3();

	@Override
	public String getName() {
		return "SPIN";
	}

	@Override
	public void updateDelta(double delta) {
		IMeshBehaviour m = (IMeshBehaviour) go.getBehaviour("MESH");
		if(m != null) {
			m.setRotationX((float) (m.getRotationX() + spin.x * delta));
			m.setRotationY((float) (m.getRotationY() + spin.y * delta));
			m.setRotationZ((float) (m.getRotationZ() + spin.z * delta));
		}	
	}
	
	
	public static SpinBehaviour New() {
		return new SpinBehaviour();
	}

	/**
	 * Rates are whole numbers per axis in the mesh's rotation units per second. Returns this so
	 * calls can be chained after New().
	 */
	public SpinBehaviour setSpin(int x, int y, int z) {
		spin.set(x, y, z);
		return this;
	}

}
