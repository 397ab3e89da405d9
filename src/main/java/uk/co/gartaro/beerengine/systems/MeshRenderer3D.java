/*
 * Base class for 3D mesh renderers that keeps one shared default instance in a static map. A
 * subclass registers itself with set_instance, and get_instance returns null until one has been
 * set.
 */
package uk.co.gartaro.beerengine.systems;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.utils.ArrayMap;

import uk.co.gartaro.beerengine.behaviours.MeshBehaviour;

public abstract class MeshRenderer3D extends GameSystem<MeshBehaviour> {
    private static ArrayMap<String, MeshRenderer3D> namedInstances = new ArrayMap<String, MeshRenderer3D>();

    public static MeshRenderer3D get_instance()
    {
        return namedInstances.get("default");
    }

    protected static void set_instance(MeshRenderer3D instance)
    {
        namedInstances.put("default", instance);
    }

    public abstract Camera get_camera();

    public abstract void resetCamera();
}
