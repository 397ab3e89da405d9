/*
 * Drives a sprite animation: each delta update advances a clock and writes the looping key frame
 * for that time into the texture of the object's SPRITE renderer. Animations are kept by name, and
 * the one most recently added or selected is the one that plays.
 */
package uk.co.gartaro.beerengine.behaviours;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.math.MathUtils;

import java.util.HashMap;

public class AnimationBehaviour extends AIBehaviour {

	public float time; 
	private Animation _currentAnimation;
	
	private HashMap<String, Animation> animations = new HashMap<String, Animation>();
	private Sprite2DRenderBehaviour render;

	public AnimationBehaviour(){
		// Random start between 0 and 1 seconds, so objects with the same animation don't change
		// frames in step.
		time = MathUtils.random(0f, 1f);
	}
	
	public static AnimationBehaviour New(){
		return new AnimationBehaviour();
	}
	
	public void updateDelta(double delta){
		// Looked up lazily because the SPRITE behaviour may be added later. The result is cached
		// once found.
		if(render==null)
		{
			render = (Sprite2DRenderBehaviour)go.getBehaviour("SPRITE");
			if(render == null)
				return;
		}
		
		if(_currentAnimation == null)
			return;
		
		time += delta;
		render.texture = _currentAnimation.getKeyFrame(time, true);
	}
	
	public AnimationBehaviour addAnimation(String name, Animation animation){
		animations.put(name,animation);
		_currentAnimation = animation;
		return this;
	}
	
	/**
	 * Switching keeps the running clock, so the new animation starts at the matching point in
	 * time.
	 */
	public AnimationBehaviour setAnimation(String name){
		if(!this.animations.containsKey(name))
			System.out.printf("No animation selected %s\n", name);
		else
			_currentAnimation = this.animations.get(name);
		
		return this;
	}

	@Override
	public String getName() {
		return "ANIMATION";
	}
	
}
