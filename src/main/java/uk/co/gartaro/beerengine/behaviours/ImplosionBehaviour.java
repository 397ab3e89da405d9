/*
 * Animates a sprite's split-apart ("exploded") drawing back together over a set duration. On
 * registration it finds the object's SPRITE renderer and picks horizontal or vertical at random.
 * It then sets the segment count along that axis and starts scale and spacing at their widest.
 * Each update subtracts per-second steps times the frame delta, so the values fall toward endScale
 * and zero spacing, and it clears the exploded flag once elapsed time passes duration. Call
 * setDuration and setEndScale before registration, since the steps are derived from them there.
 */
package uk.co.gartaro.beerengine.behaviours;

import com.badlogic.gdx.math.MathUtils;

public class ImplosionBehaviour extends AIBehaviour {

	private Sprite2DRenderBehaviour renderer;

	public static enum Direction {
		HORIZONTAL,
		VERTICAL,
		BOTH
	}

	@Override
	public String getName() {
		return "EXPLOSION";
	}
	
	float hScaleStep = 0,vScaleStep = 0;
	float hSpacingStep = 0,vSpacingStep = 0;
	float duration = 0.5f;
	float endScale = 1f; 
	@Override
	public void onRegister() {
		this.renderer = (Sprite2DRenderBehaviour)go.getBehaviour("SPRITE");
		if(this.renderer==null) {
			System.out.println("Implosion requires a RenderBehaviour");
			new Exception().printStackTrace();
		}
		this.renderer.isExploded = true;
		direction = MathUtils.randomBoolean() ? Direction.HORIZONTAL : Direction.VERTICAL;
		if(direction == Direction.HORIZONTAL) {
			renderer.hSegments = (int)renderer.width;
			// Steps are per-second rates: with the default 0.5 duration, 12/0.5 gives 24 spacing
			// per second and 8/0.5 gives 16 scale per second.
			hSpacingStep = 12 / duration;
			vScaleStep = 8 / duration;
		}else if(direction == Direction.VERTICAL) {
			renderer.vSegments = (int)renderer.height;
			vSpacingStep = 12 / duration;
			hScaleStep = 8 / duration;
		} else {
			renderer.hSegments = (int)renderer.width;
			renderer.vSegments = (int)renderer.height;
			hSpacingStep = 10 / duration;
			hScaleStep = 8 / duration;
			vScaleStep = 8 / duration;
			vSpacingStep = 10 / duration;
		}
		// Each start value is its rate times duration, so stepping lands on the targets:
		// horizontal with 0.5 gives vScale 1+0.5*16=9 and hSpacing 0.5*24=12, reaching 1 and 0
		// after 0.5.
		renderer.hScale = endScale + duration * hScaleStep;
		renderer.vScale = endScale + duration * vScaleStep;
		renderer.hSpacing = duration * hSpacingStep;
		renderer.vSpacing = duration * vSpacingStep;
		System.out.printf("initialising implosion. hScale = %s, vScale = %s, hSpace = %s, vSpace = %s\n",
				renderer.hScale,renderer.vScale,renderer.hSpacing,renderer.vSpacing);
	}

	private Direction direction = Direction.HORIZONTAL;
	

	
	private double time = 0;
	@Override
	public void updateDelta(double delta) {
		time += delta;
		this.renderer.hScale -= (hScaleStep * delta);
		this.renderer.vScale -= (vScaleStep * delta);
		this.renderer.hSpacing -= (hSpacingStep * delta);
		this.renderer.vSpacing -= (vSpacingStep * delta);
		if(time>duration)this.renderer.isExploded = false;
	}
	
		public ImplosionBehaviour setDuration(float time) {
		this.duration = time;
		return this;
	}
	public ImplosionBehaviour setEndScale(float scale) {
		this.endScale = scale;
		return this;
	}
	public static ImplosionBehaviour New() {
		return new ImplosionBehaviour();
	}

}
