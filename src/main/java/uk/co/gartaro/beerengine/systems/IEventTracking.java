package uk.co.gartaro.beerengine.systems;

// Receives game flow events forwarded by EventTracker
public interface IEventTracking
{
    void StartGame();
    void StartLevel(int level);
    void PlayerDied();
    void GameOver();
    /**
     * This is called by EventTracker.QuitGame, which has a different name.
     */
    void Quit();
}
