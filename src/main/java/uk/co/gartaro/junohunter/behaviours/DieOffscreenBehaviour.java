/*
 * Marks its object dead during any update in which the object's z is above zero. A z of exactly 0
 * keeps the object alive.
 */
package uk.co.gartaro.junohunter.behaviours;

import uk.co.gartaro.beerengine.behaviours.AIBehaviour;
import uk.co.gartaro.beerengine.behaviours.IBehaviour;

public class DieOffscreenBehaviour extends AIBehaviour {

    @Override
    public String getName() {
        return "DIEOFFSCREEN";
    }
    @Override
    public void updateDelta(double delta) {
    	if (go.z > 0) {
    		go.Alive = false;
    	}
    }
	public static IBehaviour New() {
		return new DieOffscreenBehaviour();
	}
}
