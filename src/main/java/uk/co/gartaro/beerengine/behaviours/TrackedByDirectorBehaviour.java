/*
 * Carries no data; attaching it enrols the behaviour in the Director system on register and
 * removes it on unregister.
 */
package uk.co.gartaro.beerengine.behaviours;

import uk.co.gartaro.beerengine.systems.Systems;

public class TrackedByDirectorBehaviour extends abstractBehaviour {
	@Override
	public String getName() {
		return "TRACKEDBYDIRECTOR";
	}

	@Override
	public void register() {
		Systems.Director.add(this);
	}
	
	@Override
	public void unRegister() {
		Systems.Director.remove(this);
	}
	
	public static TrackedByDirectorBehaviour New() {
		return new TrackedByDirectorBehaviour();
	}

}
