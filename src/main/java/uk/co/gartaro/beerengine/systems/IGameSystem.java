/*
 * Contract for systems that hold elements and are driven by frame updates and fixed-step updates.
 */
package uk.co.gartaro.beerengine.systems;

public interface IGameSystem<T>
{
    public void add(T element);

    public void remove(T element);

    public void updateDelta(float delta);

    public void updateFixed();
}
