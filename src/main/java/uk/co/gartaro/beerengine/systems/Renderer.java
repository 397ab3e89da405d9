/*
 * Base for renderer systems, keeping a default renderer in a static name map; subclasses register
 * through set_instance, and get_instance returns null until one does.
 */
package uk.co.gartaro.beerengine.systems;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.utils.ArrayMap;

import uk.co.gartaro.beerengine.behaviours.RenderBehaviour;

public abstract class Renderer extends GameSystem<RenderBehaviour> {

	private static ArrayMap<String, Renderer> namedInstances = new ArrayMap<String, Renderer>();

	/** Get reference to the default renderer instance */
	public static Renderer get_instance() {
		return namedInstances.get("default");
	}

	protected static void set_instance(Renderer instance) {
		namedInstances.put("default", instance);
	}

	public abstract Camera get_camera();

	public abstract void resetCamera();

}
