/*
 * Counts a lifespan down by each frame delta and marks the owning object dead once it reaches zero
 * or below; with no setLifespan call, time starts at 0 and the first update ends it.
 */
package uk.co.gartaro.beerengine.behaviours;

public class LifespanBehaviour extends AIBehaviour {
	@Override
	public String getName() {
		return "LIFESPAN";
	}
	private float time;
	@Override
	public void updateDelta(double delta) {
		time -= delta;
		if(time<=0) {
			go.Alive = false;
		}
	}
	public LifespanBehaviour setLifespan(float time) {
		this.time = time;
		return this;
	}
	public static LifespanBehaviour New() {
		return new LifespanBehaviour();
	}
}
