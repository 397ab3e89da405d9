package uk.co.gartaro.beerengine.systems;

import uk.co.gartaro.beerengine.behaviours.TrackedByDirectorBehaviour;

// The director tracks score, level and the player's power level,
// and is notified of game events.
public interface IDirector extends IGameSystem<TrackedByDirectorBehaviour>
{
    /**
     * Directors also receive TrackedByDirectorBehaviour elements through IGameSystem add and
     * remove.
     */
    void powerUp();

    void resetPower();

    void update(float delta);

    void initialise();

    void scorePoints(int points);

    void notifyGameEvent(IGameEvent event);

    int getScore();

    int getLevel();

    boolean isActive();

    int getPowerLevel();
}
