package uk.co.gartaro.beerengine.systems;

import com.badlogic.gdx.audio.Sound;

import java.util.Iterator;

import uk.co.gartaro.beerengine.ResourceLibrary;

/**
 * The Sound System is passed a list of sounds to play on each of its update delta cycles.
 * It loops over its sound list and plays each, then removes from the list.
 *
 */
public class SoundSystem extends GameSystem<Sound> {

	private boolean _active = true;
	private boolean _musicActive = true;
	private float _volume = 0.75f;
	
	public SoundSystem() {
		Systems.Sound = this;
	}

	/** Set whether this system should currently be making any sounds */ 	
	public SoundSystem setActive(boolean active) {
		this._active = active;
		return this;
	}
	
	/** Set whether this system should currently be playing music */ 	
	public SoundSystem setMusicActive(boolean active) {
		this._musicActive = active;
		return this;
	}
	
	/** Set the global volume for the game */
	public SoundSystem setVolume(float v) {
		// Takes effect at the next update and applies only to sounds. Music is played without a
		// volume.
		_volume = v;
		return this;
	}

	@Override
	public void updateDelta(float delta) {
		// The queue is emptied even while inactive, so sounds requested then are dropped, not
		// delayed. Stopping first restarts a sound, so queuing it twice in one frame is heard
		// once.
		Iterator<Sound> i = this.elements.iterator();
		while(i.hasNext()) {
			Sound s = i.next();
			if (_active) {
				s.stop();
				s.play(_volume);
			}
			i.remove();
		}
	}

	public void playSound(String name) {
		playSound(ResourceLibrary.getSound(name));
	}

	public void playSound(Sound s) {
		this.elements.add(s);
	}

	public void playMusic(String name) {
		// Checked only when starting. Clearing the flag does not stop music already playing.
		if(_musicActive) {
			ResourceLibrary.getMusic(name).play();
		}
	}

	public void stopMusic(String name) {
		ResourceLibrary.getMusic(name).stop();
	}

	@Override
	public void updateFixed() {}
}
