/*
 * Holds one shared set of game state: score, shield count, end flag, top speed and the min/max
 * values for next car and next coins. create builds the instance on first use and resets it on
 * every call; getInstance returns null until create has run.
 */
package uk.co.gartaro.junohunter.systems;

public class WorldData {
    private static WorldData instance = null;

    private WorldData()
    {
        if(instance == null) instance = this;
    }

    public static void create()
    {
        if(instance == null)
            new WorldData();
        instance.reset();
    }

    public void reset() {
        this.Score = 0;
        this.Shields = 3;
        this.ended = false;
        this.topSpeed = 1000f;
        this.minNextCar = 500f;
        this.maxNextCar = 2000f;
        this.minNextCoins = 2000f;
        this.maxNextCoins = 5000f;
    }

    public int Score = 0;
    public int Shields = 3;
    public boolean ended = false;

    public float topSpeed = 1000f;
    public float minNextCar = 500f;
    public float maxNextCar = 2000f;
    public float minNextCoins = 2000f;
    public float maxNextCoins = 5000f;

    public static WorldData getInstance() {
        return instance;
    }
}
