/*
 * Adds each frame delta to an elapsed count. On any update where elapsed is strictly greater than
 * the timeout (3 by default), it marks the object dead and runs the action if one was set.
 */
package uk.co.gartaro.beerengine.behaviours;

import uk.co.gartaro.beerengine.IAction;

public class TimeoutBehaviour extends AIBehaviour {

	private float timeout = 3f;
	private IAction action = null;


	@Override
	public String getName() {
		return "TIMEOUT";
	}

	public static TimeoutBehaviour New() {
		return new TimeoutBehaviour();
	}

	public TimeoutBehaviour setTimeout(float f) {
		this.timeout = f;
		return this;
	}

	public TimeoutBehaviour setAction(IAction action) {
		this.action = action;
		return this;
	}
	
	private double elapsed = 0;

	@Override
	public void updateDelta(double delta) {
		elapsed+=delta;
		if(elapsed > timeout) {
			this.go.Alive = false;
			if (this.action!=null) this.action.invoke();
		}
	}

}
