package uk.co.gartaro.beerengine.systems;

// Marker interface for game events passed to the director
public interface IGameEvent {
}
