package uk.co.gartaro.beerengine;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Pool;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import uk.co.gartaro.beerengine.behaviours.IBehaviour;

/**
 * GameObject, is the core class of which all game entities are derived from.
 * It contains a list of IBehaviours, which are injected into the appropriate
 * system objects which manages processing of the behaviours.
 */
public class GameObject {

	//Do not destroy this game object on scene change.
	public boolean persistent = false;
	
	public float x,y,z;
	
	public List<IBehaviour> behaviours = new ArrayList<IBehaviour>();
	private List<String> tags = new ArrayList <String>();

	public boolean Alive;
	private String _name;

	/**
	 * Pool of reusable objects. The constructor is private, so instances come only from get(), and
	 * freed ones are handed out again.
	 */
	public static Pool<GameObject> objectPool = new Pool<GameObject>(100) {
		protected GameObject newObject() {
			return new GameObject();
		};
	};

	public static ArrayList<GameObject> actives = new ArrayList<GameObject>();

	/**
	 * reset() runs before Alive is set because reset() clears Alive, and a pooled object may still
	 * carry its previous state.
	 */
	public static GameObject get() {
		GameObject o = objectPool.obtain();
		o.reset();
		o.Alive = true;
		actives.add(o);
		return o;
	}

	public static GameObject find(String name) {
		for (int i = 0; i < actives.size(); i++) {
			if (actives.get(i)._name.equals(name))
				return actives.get(i);
		}
		return null;
	}

	/**
	 * One list shared by find, findAll, findByTag and the clean-up methods. Each call clears it,
	 * so a returned list is overwritten by the next call.
	 */
	private static List<GameObject> findResults = new ArrayList<GameObject>();

	public static List<GameObject> findAll(String name) {
		findResults.clear();
		for (int i = 0; i < actives.size(); i++) {
			if (actives.get(i)._name.equals(name))
				findResults.add(actives.get(i));
		}
		return findResults;
	}
	
	public static List<GameObject> findByTag(String tag){
		findResults.clear();
		for (int i = 0; i < actives.size(); i++) {
			if (actives.get(i).tags.contains(tag))
				findResults.add(actives.get(i));
		}
		return findResults;
	}
	/**
	 * Removes all inactive GameObjects. Used as part of a clean up process in the
	 * game loop. Components will need to remove themselves from their
	 * dependencies through the unRegister method.
	 */
	public static void removeInactives() {
		findResults.clear();
		findBehaviourResults.clear();
		// Removal goes through the iterator so the list can shrink while it is being walked.
		Iterator<GameObject> i = actives.iterator();
		while (i.hasNext()) {
			GameObject c = i.next();
			// Persistent objects are kept even when they are no longer Alive.
			if (c.persistent)
				continue;
			if (!c.Alive) {
				// Behaviours are unregistered from their systems before the object goes back to
				// the pool.
				c.reset();
				objectPool.free(c);
				i.remove();
			}

		}
	}

	/**
	 * Frees every non-persistent object, whether Alive or not.
	 */
	public static void removeAll(){
		findResults.clear();
		findBehaviourResults.clear();
		Iterator<GameObject> i = actives.iterator();
		while (i.hasNext()) {
			GameObject c = i.next();
			if (c.persistent)
				continue;
			c.reset();
			objectPool.free(c);
			i.remove();
		}
	}
	
	private void reset() {
		findResults.clear();
		findBehaviourResults.clear();		
		// Each behaviour is unregistered and then dropped, so a pooled object never stays in any
		// system.
		Iterator<IBehaviour> i = behaviours.iterator();
		while (i.hasNext()) {
			IBehaviour b = i.next();
			b.unRegister();
			i.remove();
		}
		x=0f;
		y=0f;
		z=0f;
		_name = "";
		tags.clear();
		position2d.set(0, 0);
		position.set(0, 0, 0);
		Alive = false;
		persistent = false;		
	}
	
	private GameObject() {
		reset();
	}

	/**
	 * Adds an IBehavour to the GameObject.
	 * @param behaviour Behaiviour to add.
	 * @return this GameObject
	 */
	public GameObject addBehaviour(IBehaviour behaviour) {
		// The object is set before register(), so register and onRegister can use it. Behaviours
		// that look up a sibling in onRegister need that sibling added first.
		behaviours.add(behaviour);
		behaviour.setObject(this);
		behaviour.register();
		return this;
	}
	
	public GameObject removeBehaviour(String name) {
		return removeBehaviour(getBehaviour(name));
	}
	
	public GameObject removeBehaviour(IBehaviour behaviour){
		if(behaviour==null)
			return this;
		
		behaviours.remove(behaviour);
		behaviour.unRegister();
		return this;
	}

	public GameObject setName(String name) {
		_name = name;
		return this;
	}

	public String getName() {
		return _name;
	}

	public GameObject addTag(String tag) {
		this.tags.add(tag);
		return this;
	}

	public List<String> getTags() {
		return tags;
	}

	public boolean hasTag(String tag) {
		return this.tags.contains(tag);
	}	

	public GameObject translate(float dx, float dy) {
		x += dx;
		y += dy;
		return this;
	}
	
	public GameObject setPosition(Vector2 v) {
		return setPosition(v.x, v.y);
	}

	public GameObject setPosition(float x, float y) {
		return setPosition(x,y,0f);
	}

	/**
	 * The same Vector2 is returned on every call, so the next call overwrites it.
	 */
	private Vector2 position2d = new Vector2();
	
	/**
	 * Gets the x and y of GameObject in a Vector2.
	 * Alters the referenced Vector2.
	 * @return position
	 */
	public Vector2 getPosition2D() {
		position2d.set(x, y);
		return position2d;
	}
	
	private Vector3 position = new Vector3();
	
		
	/**
	 * The same Vector3 is returned on every call, so the next call overwrites it.
	 */
	public Vector3 getPosition() {
		position.set(x, y, z);
		return position;
	}
	
	public GameObject setPosition(Vector3 v) {
		return setPosition(v.x, v.y, v.z);
	}
	
	public GameObject setPosition(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
		return this;
	}

	public IBehaviour getBehaviour(String name) {
		for (IBehaviour b : behaviours) {
			if (b.getName().equals(name))
				return b;
		}
		return null;
	}

	public GameObject setAlive(boolean value) {
		this.Alive = value;
		return this;
	}

	private static List<IBehaviour> findBehaviourResults = new ArrayList<IBehaviour>();

	/**
	 * return a list of of behaviours.
	 * <strong>WARNING: This list is a resued variable, you must copy this list if you use it somewhere like a yield operation</strong>
	 * @param name the name of the behaviours to return
	 * @return the shared list of matching behaviours
	 */
	public List<IBehaviour> getBehaviours(String name) {
		findBehaviourResults.clear();
		for (IBehaviour b : behaviours) {
			if (b.getName().equals(name))
				findBehaviourResults.add(b);
		}
		return findBehaviourResults;
	}
	
	public GameObject makePersistent(boolean value){
		this.persistent = value;
		return this;
	}
	
	/**
	 * Includes persistent objects and dead objects not yet removed.
	 */
	public static int getCount(){
		return actives.size();
	}

}
