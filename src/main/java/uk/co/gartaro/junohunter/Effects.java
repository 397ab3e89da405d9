/*
 * Spawns fading particle copies of game objects and switches their visibility on and off, walking
 * CONTAINER children recursively in each case. ExplodeObject and ExplodeList call each other down
 * the tree, handing each sprite or text render behaviour to an Explode overload that fires
 * particles in four directions. Hide/HideList and Show/ShowList use the same recursion to set the
 * visible flag on sprite and text behaviours. Every overload that omits the count uses 6, and
 * every one that omits keepMotion uses true.
 */
package uk.co.gartaro.junohunter;

import java.util.List;

import uk.co.gartaro.beerengine.GameObject;
import uk.co.gartaro.beerengine.behaviours.ContainerBehaviour;
import uk.co.gartaro.beerengine.behaviours.FadeAwayBehaviour;
import uk.co.gartaro.beerengine.behaviours.PhysicsBehaviour;
import uk.co.gartaro.beerengine.behaviours.Sprite2DRenderBehaviour;
import uk.co.gartaro.beerengine.behaviours.TextRenderBehaviour;

public class Effects {
	public static void ExplodeObject(GameObject go) {
		ExplodeObject(go, 6, true);
	}	
	
	public static void ExplodeObject(GameObject go, boolean keepMotion) {
		ExplodeObject(go, 6, keepMotion);
	}	
	
	public static void ExplodeObject(GameObject go, int particleCount) {
		ExplodeObject(go, particleCount, true);
	}
	
	/**
	 * Sprite and text are handled independently, so an object with both emits both kinds of
	 * particles; the source object itself is not changed. A null object is ignored, which also
	 * lets ExplodeList pass null entries through.
	 */
	public static void ExplodeObject(GameObject go, int particleCount, boolean keepMotion) {
	
		if (go == null) {
			return;
		}
		
		Sprite2DRenderBehaviour s = (Sprite2DRenderBehaviour) go.getBehaviour("SPRITE");
		if (s != null) {
			float x = go.x;
			float y = go.y;
			float dx = 0;
			float dy = 0;
			PhysicsBehaviour p = (PhysicsBehaviour) go.getBehaviour("PHYSICS");
			// With keepMotion, the object's current velocity is added to every particle so the
			// burst travels with it; without a PHYSICS behaviour the burst starts from rest either
			// way.
			if (p != null && keepMotion) {
				dx = p.dx;
				dy = p.dy;
			}
			
			// One call per axis direction (negative x, positive x, positive y, negative y); each
			// call spawns particleCount - 1 particles.
			Explode(s, x, y, -1, 0, dx, dy, particleCount);
			Explode(s, x, y, 1, 0, dx, dy, particleCount);
			Explode(s, x, y, 0, 1, dx, dy, particleCount);
			Explode(s, x, y, 0, -1, dx, dy, particleCount);
		}
		
		TextRenderBehaviour t = (TextRenderBehaviour) go.getBehaviour("TEXT");
		if (t != null) {
			float x = go.x;
			float y = go.y;
			float dx = 0;
			float dy = 0;
			PhysicsBehaviour p = (PhysicsBehaviour) go.getBehaviour("PHYSICS");
			if (p != null && keepMotion) {
				dx = p.dx;
				dy = p.dy;
			}
			
			Explode(t, x, y, -1, 0, dx, dy, particleCount);
			Explode(t, x, y, 1, 0, dx, dy, particleCount);
			Explode(t, x, y, 0, 1, dx, dy, particleCount);
			Explode(t, x, y, 0, -1, dx, dy, particleCount);
		}
		
		ContainerBehaviour c = (ContainerBehaviour) go.getBehaviour("CONTAINER");
		if (c != null) {
			// Children are exploded with the same count and keepMotion; the recursion assumes the
			// children form a tree.
			ExplodeList(c.getChildren(), particleCount, keepMotion);
		}
	}
	
	public static void ExplodeList(List<GameObject> gos) {
		ExplodeList(gos, 6, true);
	}

	public static void ExplodeList(List<GameObject> gos, boolean keepMotion) {
		ExplodeList(gos, 6, keepMotion);
	}	
	
	public static void ExplodeList(List<GameObject> gos, int particleCount) {
		ExplodeList(gos, particleCount, true);
	}
	
	/**
	 * gos must not be null; null entries are skipped by ExplodeObject.
	 */
	public static void ExplodeList(List<GameObject> gos, int particleCount, boolean keepMotion) {
		for (int i = 0; i < gos.size(); i++) {
			GameObject go = gos.get(i);
			ExplodeObject(go, particleCount, keepMotion);
		}
	}
	
	/**
	 * Speed runs from 1 to particleCount - 1, so a count of 6 gives five particles whose speed
	 * along (dx, dy) is 2^speed * 10, that is 20, 40, 80, 160 and 320, added to the start
	 * velocity; a count of 1 or less spawns nothing. Each particle copies the sprite's texture,
	 * size and colour at half alpha on render layer -2.
	 */
	private static void Explode(Sprite2DRenderBehaviour s, float x, float y, float dx, float dy, float startDx, float startDy, int particleCount) {
		
		for (int speed = 1; speed < particleCount; speed++) {
			GameObject.get()
			.setPosition(x, y)
			.addBehaviour(
					Sprite2DRenderBehaviour.New(s.texture)
					.setWidth(s.width)
					.setHeight(s.height)
					.setColor(s.color)
					.setColorAlpha(0.5f)
					.setRenderLayer(-2))
			.addBehaviour(
					PhysicsBehaviour.New()
					.setDxDy(startDx + dx * (float) Math.pow(2, speed) * 10, startDy + dy * (float) Math.pow(2, speed) * 10))
			.addBehaviour(FadeAwayBehaviour.New());
		}
	}
	
	/**
	 * Same spread as the sprite overload, copying the message, scale, font, alignment and colour
	 * instead.
	 */
	private static void Explode(TextRenderBehaviour s, float x, float y, float dx, float dy, float startDx, float startDy, int particleCount) {
		
		for (int speed = 1; speed < particleCount; speed++) {
			GameObject.get()
			.setPosition(x, y)
			.addBehaviour(
					TextRenderBehaviour.New(s.message, s.scale)
					.setFont(s.font)
					.setAlign(s.align)
					.setColor(s.color)
					.setColorAlpha(0.5f)
					.setRenderLayer(-2))
			.addBehaviour(
					PhysicsBehaviour.New()
					.setDxDy(startDx + dx * (float) Math.pow(2, speed) * 10, startDy + dy * (float) Math.pow(2, speed) * 10))
			.addBehaviour(FadeAwayBehaviour.New());
		}
	}
	
	
	
	/**
	 * Hides the object's sprite and text and, through HideList, every descendant under CONTAINER;
	 * null is ignored.
	 */
	public static void Hide(GameObject go) {
		
		if (go == null) {
			return;
		}
		
		// Hide sprite
		Sprite2DRenderBehaviour s = (Sprite2DRenderBehaviour) go.getBehaviour("SPRITE");
		if (s != null) {
			s.setVisible(false);
		}
		
		// Hide text
		TextRenderBehaviour t = (TextRenderBehaviour) go.getBehaviour("TEXT");
		if (t != null) {
			t.setVisible(false);
		}
		
		ContainerBehaviour c = (ContainerBehaviour) go.getBehaviour("CONTAINER");
		if (c != null) {
			HideList(c.getChildren());
		}
	}
	
	/** Hides a list of gameobjects 
	 * 
	 * @param gos
	 */
	public static void HideList(List<GameObject> gos) {
		for (int i = 0; i < gos.size(); i++) {
			GameObject go = gos.get(i);
			Hide(go);
		}
	}
	
	/** Shows a gameobject and all its children
	 * 
	 * @param go
	 */
	public static void Show(GameObject go) {
		
		if (go == null) {
			return;
		}
		
		// Show sprite
		Sprite2DRenderBehaviour s = (Sprite2DRenderBehaviour) go.getBehaviour("SPRITE");
		if (s != null) {
			s.setVisible(true);
		}
		
		// Show text
		TextRenderBehaviour t = (TextRenderBehaviour) go.getBehaviour("TEXT");
		if (t != null) {
			t.setVisible(true);
		}
		
		ContainerBehaviour c = (ContainerBehaviour) go.getBehaviour("CONTAINER");
		if (c != null) {
			ShowList(c.getChildren());
		}		
	}
	
	/** Shows a list of gameobjects
	 * 
	 * @param gos
	 */
	public static void ShowList(List<GameObject> gos) {
		for (int i = 0; i < gos.size(); i++) {
			GameObject go = gos.get(i);
			Show(go);
		}
	}
	
}
