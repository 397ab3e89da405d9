package uk.co.gartaro.beerengine.behaviours;

import uk.co.gartaro.beerengine.systems.Systems;

/**
 * Behaviour updated every frame by the AI system.
 */
public abstract class AIBehaviour extends abstractBehaviour {

	/**
	 * Called each frame before game state is drawn.
	 * @param delta
	 */
	public void updateFixed(double delta) {
	}
	
	/**
	 * called each frame, before renderer, with a modified timestep to permit soft slowdown
	 * @param delta
	 */
	public void updateDelta(double delta){
	}
	
	/**
	 * Called during registration.
	 */
	public void onRegister() {		
	}

	public void register() {
		// Added to the system before onRegister runs.
		Systems.AI.add(this);
		onRegister();
	}

	public void unRegister() {
		Systems.AI.remove(this);
		go=null;
	}

}
