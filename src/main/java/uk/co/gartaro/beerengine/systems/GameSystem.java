package uk.co.gartaro.beerengine.systems;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of every system: keeps the elements it processes each update.
 */
public abstract class GameSystem<T> implements IGameSystem<T> {

	protected List<T> elements = new ArrayList<T>();

	public void add(T element) {
		elements.add(element);
	}

	public void remove(T element) {
		elements.remove(element);
	}
}
