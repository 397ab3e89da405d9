/*
 * Runs AI behaviours on each fixed and frame update, skipping any behaviour whose game object is
 * null. Adds and removes requested while an update loop is running are queued and applied after
 * the loop, so the list being iterated is never changed mid-loop. The constructor registers the
 * system as Systems.AI, and the static instance does this when the class loads.
 */
package uk.co.gartaro.beerengine.systems;

import java.util.ArrayList;
import java.util.List;

import uk.co.gartaro.beerengine.behaviours.AIBehaviour;

public class AISystem extends GameSystem<AIBehaviour>
{

    private List<AIBehaviour> newElements = new ArrayList<AIBehaviour>();
    private List<AIBehaviour> removedElements = new ArrayList<AIBehaviour>();
    public static final AISystem instance = new AISystem();
    public int removedCount = 0;
    private boolean updating = false;

    public AISystem()
    {
        Systems.AI = this;
    }

    public void add(AIBehaviour e)
    {
        // During an update the element is queued in newElements and joins the list only after the
        // current loop ends.
        if (updating)
            newElements.add(e);
        else
            elements.add(e);
    }

    public void remove(AIBehaviour e)
    {
        if (updating)
            removedElements.add(e);
        else
        {
            // removedCount only counts these immediate removals, because queued removals never
            // increment it, and each update resets it to zero.
            elements.remove(e);
            removedCount++;
        }
    }

    @Override
    public void updateFixed()
    {
        updating = true;
        for(AIBehaviour b : elements)
        {
            if (b.go == null)
                continue;

            // The fixed step always passes 0.01 as the time step, whatever time has really passed.
            b.updateFixed(0.01);
        }
        updating = false;

        // Queued additions are applied before queued removals, so an element added and then
        // removed during the same update ends up removed.
        elements.addAll(newElements);
        newElements.clear();
        if (removedElements.size() > 0)
        {
            elements.removeAll(removedElements);
            removedElements.clear();
        }
        removedCount = 0;
    }

    @Override
    public void updateDelta(float delta)
    {
        updating = true;
        for(AIBehaviour b : elements)
            if (b.go != null)
                b.updateDelta(delta);

        updating = false;
        elements.addAll(newElements);
        newElements.clear();
        if (removedElements.size() > 0)
        {
            elements.removeAll(removedElements);
            removedElements.clear();
        }
        removedCount = 0;
    }

}
