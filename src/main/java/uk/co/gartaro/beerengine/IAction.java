/*
 * Single-method callback: invoke runs whatever action the implementor supplies.
 */
package uk.co.gartaro.beerengine;

public interface IAction {
	
	public void invoke();

}
