/*
 * Common base that stores the owning GameObject in go, calls the onSetObject hook right after
 * setting it, and clears go on unregister.
 */
package uk.co.gartaro.beerengine.behaviours;

import uk.co.gartaro.beerengine.GameObject;

public abstract class abstractBehaviour implements IBehaviour {

	public GameObject go;
	
	/**
	 * Empty by default; subclasses override it to act once go has been set.
	 */
	public void onSetObject() {}
	
	@Override
	public void setObject(GameObject gameObject) {
		this.go = gameObject;
		onSetObject();
	}
	@Override
	public void unRegister() {
		this.go = null;
	}

}
