/*
 * Components bound to a GameObject through setObject, then hooked into systems by register.
 */
package uk.co.gartaro.beerengine.behaviours;

import uk.co.gartaro.beerengine.GameObject;

/**
 * Main Behaviour Interface. 
 */

public interface IBehaviour {
	String getName();	
	void setObject(GameObject go);
	void register();
	void unRegister();
}
