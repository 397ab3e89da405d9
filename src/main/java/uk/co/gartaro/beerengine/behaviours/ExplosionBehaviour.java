/*
 * Breaks the object's SPRITE renderer into segments and spreads them out. At registration one axis
 * is chosen at random, and each delta update grows the renderer's scale and spacing by per-second
 * steps. After 0.1 seconds the object is marked dead.
 */
package uk.co.gartaro.beerengine.behaviours;

import com.badlogic.gdx.math.MathUtils;

public class ExplosionBehaviour extends AIBehaviour {

	@Override
	public String getName() {
		return "EXPLOSION";
	}

	public static enum Direction {
		HORIZONTAL, VERTICAL, BOTH
	};

	private Sprite2DRenderBehaviour renderer;

	float hScaleStep = 0;
	float vScaleStep = 0;
	float hSpacingStep = 0;
	float vSpacingStep = 0;

	@Override
	public void onRegister() {
		// Must be added after a SPRITE behaviour, since the renderer is used right after the
		// lookup.
		renderer = (Sprite2DRenderBehaviour) go.getBehaviour("SPRITE");
		if (renderer == null) {
			System.out.println("Explosion requires a RenderBehaviour");
			new Exception().printStackTrace();
		}

		renderer.isExploded = true;
		direction = MathUtils.randomBoolean() ? Direction.HORIZONTAL
				: Direction.VERTICAL;
		// A horizontal split uses one segment per pixel of width, spreading them at 120 per second
		// while vertical scale grows at 80; the vertical case swaps the axes.
		if (direction == Direction.HORIZONTAL) {
			renderer.hSegments = (int) renderer.width;
			hSpacingStep = 120f;
			vScaleStep = 80f;
		} else if (direction == Direction.VERTICAL) {
			renderer.vSegments = (int) renderer.height;
			vSpacingStep = 120f;
			hScaleStep = 80f;
		} else {
			renderer.hSegments = (int) renderer.width;
			renderer.vSegments = (int) renderer.height;

			hSpacingStep = 100f;
			hScaleStep = 80f;
			vScaleStep = 80f;
			vSpacingStep = 100f;
		}
	}

	private Direction direction = Direction.HORIZONTAL;

	private double time;

	public void updateDelta(double delta) {
		time += delta;
		Sprite2DRenderBehaviour renderer = this.renderer;
		// Steps are per second; e.g. with a delta of 0.016, horizontal spacing grows by about 1.9
		// per frame.
		renderer.hScale += hScaleStep * delta;
		renderer.vScale += vScaleStep * delta;
		renderer.hSpacing += hSpacingStep * delta;
		renderer.vSpacing += vSpacingStep * delta;

		if (time > 0.1)
			go.Alive = false;

	}

	public static ExplosionBehaviour New() {
		return new ExplosionBehaviour();
	}
}
