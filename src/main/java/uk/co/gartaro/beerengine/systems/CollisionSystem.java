/*
 * Detects overlapping hitboxes between colliders kept in named groups and reports each overlap to
 * the handler registered for that pair of groups. Colliders join the group named by their
 * collisionGroup when added, and collide(group1, group2, handler) registers a pair to test. Each
 * frame update first gathers every overlap for every pair into pooled Collision records, and only
 * then calls the handlers, so handlers run after all testing for the frame is done. A hitbox is an
 * offset rectangle placed relative to its game object's position.
 */
package uk.co.gartaro.beerengine.systems;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Pool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import uk.co.gartaro.beerengine.behaviours.ColliderBehaviour;

public class CollisionSystem extends GameSystem<ColliderBehaviour>
{
    /**
     * Holds one detected overlap until its handler runs. Records are reused through collisionPool.
     */
    private class Collision
    {
        public ColliderBehaviour collider1;
        public ColliderBehaviour collider2;
        public CollisionHandler handler;
    }

    public interface CollisionHandler
    {
        public void onCollision(ColliderBehaviour collider1, ColliderBehaviour collider2);
    }

    /**
     * The libGDX Pool builds new records with newObject whenever no freed record is available.
     */
    private Pool<Collision> collisionPool = new Pool<Collision>(100)
    {
        @Override
        protected Collision newObject()
        {
            return new Collision();
        }
    };

    private List<Collision> collisions = new ArrayList<Collision>();

    /**
     * Pairs are equal when both group names match in order. The handler is ignored, so registering
     * the same ordered pair again keeps the first handler, while ("a", "b") and ("b", "a") count
     * as separate pairs.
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
        public int hashCode()
        {
            // The hash mixes both names in order, which keeps it consistent with equals.
            return group1.hashCode() + group2.hashCode() * 31;
        }

        @Override
        public boolean equals(Object obj)
        {
            GroupPair other = (GroupPair)obj;
            if ((group1.equals(other.group1)) && group2.equals(other.group2))
                return true;

            return false;
        }
    }

    /**
     * Pairs are tested in the order they were registered, and handlers are called in that same
     * order.
     */
    private List<GroupPair> pairs = new ArrayList<GroupPair>();

    private HashMap<String, List<ColliderBehaviour>> groups = new HashMap<String, List<ColliderBehaviour>>();

    public CollisionSystem()
    {
        Systems.Collisions = this;
    }

    @Override
    public void updateDelta(float delta)
    {
        for(GroupPair pair : pairs)
        {
            List<ColliderBehaviour> l1 = groups.get(pair.group1);
            List<ColliderBehaviour> l2 = groups.get(pair.group2);

            if (l1 == null || l2 == null)
                continue;

            for(ColliderBehaviour c1 : l1)
            {
                // A group paired with itself tests each collider only against those after it, so
                // no collider meets itself and each pair is reported once.
                for(ColliderBehaviour c2 : l1 == l2 ? l2.subList(l2.indexOf(c1) + 1, l2.size()) : l2)
                {
                    if (collide(c1, c2))
                    {
                        Collision c = collisionPool.obtain();
                        c.collider1 = c1;
                        c.collider2 = c2;
                        c.handler = pair.handler;

                        collisions.add(c);
                    }
                }
            }

        }

        // Each record is returned to the pool and removed from the list right after its handler
        // runs, so the list is empty before the next frame.
        Iterator<Collision> i = collisions.iterator();
        while(i.hasNext())
        {
            Collision c = i.next();
            c.handler.onCollision(c.collider1, c.collider2);
            collisionPool.free(c);
            i.remove();
        }
    }

    /**
     * These two rectangles are reused for every test so that no new objects are created per pair.
     */
    private Rectangle r1 = new Rectangle();
    private Rectangle r2 = new Rectangle();

    private boolean collide(ColliderBehaviour c1, ColliderBehaviour c2)
    {
        // A collider whose game object is not Alive never collides.
        if (c1.go.Alive && c2.go.Alive)
        {
            // Offsets the hitbox by the object's position. For example, an object at (100, 50)
            // with a hitBox of (4, 2, 8, 8) tests the rectangle (104, 52, 8, 8).
            r1.set(c1.go.x + c1.hitBox.x, c1.go.y + c1.hitBox.y, c1.hitBox.width, c1.hitBox.height);
            r2.set(c2.go.x + c2.hitBox.x, c2.go.y + c2.hitBox.y, c2.hitBox.width, c2.hitBox.height);

            return r1.overlaps(r2);
        }

        return false;
    }

    public void collide(String group1, String group2, CollisionHandler handler)
    {
        // Both groups are created empty up front, so later adds join the lists this pair will
        // test.
        if (!groups.containsKey(group1))
            groups.put(group1, new ArrayList<ColliderBehaviour>());

        if (!groups.containsKey(group2))
            groups.put(group2, new ArrayList<ColliderBehaviour>());

        GroupPair pair = new GroupPair(group1, group2, handler);
        if (!pairs.contains(pair))
            pairs.add(pair);
    }

    @Override
    public void add(ColliderBehaviour behaviour)
    {
        // A group is created the first time a collider names it. Adding the same collider twice
        // puts it in the list twice.
        List<ColliderBehaviour> list = groups.get(behaviour.collisionGroup);
        if (list == null)
        {
            list = new ArrayList<ColliderBehaviour>();
            groups.put(behaviour.collisionGroup, list);
        }

        list.add(behaviour);
    }

    @Override
    public void remove(ColliderBehaviour behaviour)
    {
        List<ColliderBehaviour> list = groups.get(behaviour.collisionGroup);
        if (list == null)
            return;

        // Removes one occurrence, and a collider whose group was never created is ignored.
        list.remove(behaviour);
    }

    @Override
    public void updateFixed()
    {
    }
}
