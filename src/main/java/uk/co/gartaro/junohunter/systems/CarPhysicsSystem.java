/*
 * Moves every registered CarPhysicsBehaviour each frame, keeps it between road edges at x = -95
 * and x = 95, and reports hitbox overlaps between named collision groups. updateDelta first
 * advances a shared distance by the system speed and may add to WorldData's Score. It then moves
 * the elements and tests each registered group pair, queueing hits as pooled Collision records
 * that go to their handlers once all tests are done. Pairs must be registered with collide(String,
 * String, CollisionHandler) before they are tested.
 */
package uk.co.gartaro.junohunter.systems;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;

import java.util.HashMap;
import java.util.Iterator;

import uk.co.gartaro.beerengine.systems.GameSystem;
import uk.co.gartaro.beerengine.systems.Systems;
import uk.co.gartaro.junohunter.behaviours.CarPhysicsBehaviour;

public class CarPhysicsSystem extends GameSystem<CarPhysicsBehaviour> {
    private static CarPhysicsSystem instance = null;

    /**
     * World scroll speed; elements with moveRelative are pushed toward +z by it each frame.
     */
    private float speed = 0f;
    private float distance = 0f;

    /**
     * Pooled record of one detected hit, held only until the end of the same updateDelta call.
     */
    private class Collision implements Pool.Poolable
    {
        public CarPhysicsBehaviour collider1;
        public CarPhysicsBehaviour collider2;
        public CollisionHandler handler;

        @Override
        public void reset()
        {
            this.collider1 = null;
            this.collider2 = null;
            this.handler = null;
        }
    }

    public interface CollisionHandler {
        public void onCollision(CarPhysicsBehaviour collider1, CarPhysicsBehaviour collider2, float delta);
    }

    private Pool<Collision> collisionPool = new Pool<Collision>(100) {
        @Override
        protected Collision newObject() {
            return new Collision();
        }
    };

    private Array<Collision> collisions = new Array<Collision>();

    /**
     * Equality uses only the two names, in order, so ("a","b") and ("b","a") are separate pairs,
     * and registering a pair again with another handler keeps the first handler.
     */
    private class GroupPair
    {
        public String group1;
        public String group2;
        public CollisionHandler handler;

        public GroupPair(String group1, String group2, CollisionHandler handler)
        {
            this.group1 = group1;
            this.group2 = group2;
            this.handler = handler;
        }

        @Override
        public int hashCode() {
            return group1.hashCode() + group2.hashCode() * 31;
        }

        @Override
        public boolean equals(Object obj) {
            GroupPair other = (GroupPair) obj;
            if(this.group1.equals(other.group1) && this.group2.equals(other.group2))
                return true;
            return false;
        }
    }

    private Array<GroupPair> pairs = new Array<GroupPair>();

    private HashMap<String, Array<CarPhysicsBehaviour>> groups = new HashMap<String, Array<CarPhysicsBehaviour>>();

    public CarPhysicsSystem() {
        instance = this;
        Systems.add_System(this);
    }

    @Override
    public void updateDelta(float delta) {
        // Score rises when the whole-unit distance passes a multiple of 1000 within one frame,
        // e.g. prev 1998 and current 2003 give remainders 998 > 3; a single frame adds at most one
        // point.
        int prev = (int) distance;
        distance += speed * delta;
        int current = (int) distance;

        if(current % 1000 < prev % 1000)
            WorldData.getInstance().Score ++;

        for (int i=0; i < elements.size(); i++)
        {
            CarPhysicsBehaviour p = elements.get(i);
            // Relative movers first ride the world speed and then have their own speed subtracted,
            // so equal speeds leave z unchanged.
            if(p.moveRelative) p.go.z += getSpeed() * delta;
            p.go.z -= p.getSpeed() * delta;
            p.go.x += p.turn * p.getSpeed() / 30f * delta;

            // At an edge the hitbox is snapped flush to it and speed is scaled by (1 - delta) on
            // the left or (1 - delta/2) on the right, e.g. speed 100 at delta 0.02 becomes 98 or
            // 99; max stops it going negative.
            if(p.go.x + p.hitBox.x <= -95f)
            {
                p.go.x = -95f - p.hitBox.x;
                p.setSpeed(Math.max(p.speed - p.speed * delta, 0f));
            }
            else if(p.go.x + p.hitBox.x + p.hitBox.width >= 95f)
            {
                p.go.x = 95f - p.hitBox.x - p.hitBox.width;
                p.setSpeed(Math.max(p.speed - p.speed * delta / 2f, 0f));
            }
        }

        for(GroupPair pair : pairs)
        {
            Array<CarPhysicsBehaviour> l1 = groups.get(pair.group1);
            Array<CarPhysicsBehaviour> l2 = groups.get(pair.group2);

            if(l1 == null || l2 == null) continue;

            for(CarPhysicsBehaviour c1 : l1)
            {
                // A group paired with itself starts after c1, so each pair is reported once.
                for(int j = l1 == l2 ? l1.indexOf(c1, true) + 1 : 0; j < l2.size; j++)
                {
                    CarPhysicsBehaviour c2 = l2.get(j);
                    if(collide(c1, c2))
                    {
                        // Hits are queued rather than handled here, so no handler runs while the
                        // group arrays are still being walked.
                        Collision c = collisionPool.obtain();
                        c.collider1 = c1;
                        c.collider2 = c2;
                        c.handler = pair.handler;
                        collisions.add(c);
                    }
                }
            }
        }

        Iterator<Collision> i = collisions.iterator();

        while(i.hasNext())
        {
            Collision c = i.next();
            c.handler.onCollision(c.collider1, c.collider2, delta);
            // Each record goes back to the pool and out of the list, leaving collisions empty for
            // the next frame.
            collisionPool.free(c);
            i.remove();
        }
    }

    @Override
    public void updateFixed() {

    }

    private Rectangle r1 = new Rectangle();
    private Rectangle r2 = new Rectangle();
    public boolean collide(CarPhysicsBehaviour c1, CarPhysicsBehaviour c2)
    {
        // Dead objects, and an object against itself, never collide; hitBox is an offset from the
        // object's position, with its y applied along z.
        if(!c1.go.Alive || !c2.go.Alive) return false;
        if(c1 == c2) return false;
        r1.set(c1.go.x + c1.hitBox.x, c1.go.z + c1.hitBox.y, c1.hitBox.width, c1.hitBox.height);
        r2.set(c2.go.x + c2.hitBox.x, c2.go.z + c2.hitBox.y, c2.hitBox.width, c2.hitBox.height);
        return r1.overlaps(r2);
    }

    /**
     * Registers an ordered group pair and creates empty lists for either group, so later add calls
     * join them.
     */
    public void collide(String group1, String group2, CollisionHandler handler)
    {
        if(!groups.containsKey(group1))
            groups.put(group1, new Array<CarPhysicsBehaviour>());
        if(!groups.containsKey(group2))
            groups.put(group2, new Array<CarPhysicsBehaviour>());
        GroupPair pair = new GroupPair(group1, group2, handler);
        if(!pairs.contains(pair, false))
        {
            pairs.add(pair);
        }
    }

    public static CarPhysicsSystem getInstance() {
        return instance;
    }

    public float getSpeed() {
        return speed;
    }

    public CarPhysicsSystem setSpeed(float speed) {
        this.speed = speed;
        return this;
    }

    @Override
    public void add(CarPhysicsBehaviour behaviour) {
        super.add(behaviour);
        // remove finds the behaviour through its current collisionGroup, so the group should stay
        // fixed while the behaviour is registered.
        Array<CarPhysicsBehaviour> list = groups.get(behaviour.collisionGroup);
        if(list == null) {
            list = new Array<CarPhysicsBehaviour>();
            groups.put(behaviour.collisionGroup, list);
        }
        list.add(behaviour);
    }

    @Override
    public void remove(CarPhysicsBehaviour behaviour) {
        Array<CarPhysicsBehaviour> list = groups.get(behaviour.collisionGroup);
        if(list == null) return;
        list.removeValue(behaviour, true);
        super.remove(behaviour);
    }

    public float getDistance() {
        return distance;
    }

    public CarPhysicsSystem setDistance(float value) {
        this.distance = value;
        return this;
    }
}
