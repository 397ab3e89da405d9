/*
 * Forwards game flow events to an optional IEventTracking receiver and does nothing while Tracker
 * is null. The constructor registers this object as Systems.Tracking.
 */
package uk.co.gartaro.beerengine.systems;

public class EventTracker {

    public IEventTracking Tracker = null;

    public EventTracker(){
        Systems.Tracking = this;
    }

    public void StartGame() {
        if (Tracker != null)
            Tracker.StartGame();
    }

    public void StartLevel(int levelId) {
        if (Tracker != null)
            Tracker.StartLevel(levelId);
    }

    public void PlayerDied() {
        if (Tracker != null)
            Tracker.PlayerDied();
    }

    public void GameOver() {
        if (Tracker != null)
            Tracker.GameOver();
    }

    public void QuitGame() {
        if (Tracker != null)
            Tracker.Quit();
    }

}
