/*
 * Maps option names to IAction callbacks. callOption runs the callback stored under a name; for an
 * unknown name it prints that name and the known keys to standard output. It joins no system, and
 * menu items find it through its object.
 */
package uk.co.gartaro.junohunter.behaviours;

import java.util.HashMap;

import uk.co.gartaro.beerengine.IAction;
import uk.co.gartaro.beerengine.behaviours.abstractBehaviour;

public class MenuBehaviour extends abstractBehaviour {
	/**
	 * Adding an existing name replaces its earlier action.
	 */
	private HashMap<String, IAction> actions = new HashMap<String, IAction>();
	
	
	
	public static MenuBehaviour New() {
		return new MenuBehaviour();
	}

	@Override
	public void register() {
	}

	@Override
	public void unRegister() {
		this.go = null;
	}
	public MenuBehaviour callOption(String optionName) {
		if (actions.containsKey(optionName))
			actions.get(optionName).invoke();
		else {
			System.out.printf("menu option %s not found\n", optionName);
			System.out.printf("options : %s\n", actions.keySet());
		}
		return this;
	}
	public MenuBehaviour addOption(String optionName, IAction action) {
		actions.put(optionName, action);
		return this;
	}

	@Override
	public String getName() {
		return "MENU";
	}
}
