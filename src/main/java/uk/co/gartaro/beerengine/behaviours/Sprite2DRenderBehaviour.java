/*
 * Describes how one texture region is drawn: size, origin, scale, rotation, color, flips and
 * visibility. It also holds segment, spacing and h/v scale fields used while isExploded is set,
 * which ImplosionBehaviour writes. Instances come only from New, which goes through setTexture,
 * and the setters return this for chaining.
 */
package uk.co.gartaro.beerengine.behaviours;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import uk.co.gartaro.beerengine.systems.Renderer;

public class Sprite2DRenderBehaviour extends RenderBehaviour {
	
	public TextureRegion texture;
	public float scaleX = 1;
	public float scaleY = 1;
	public float originX = 0;
	public float originY = 0;
	public float width = 0;
	public float height = 0;
	public float alpha = 1;
	/**
	 * A copy of WHITE, so setColor and setColorAlpha change this instance and not the shared
	 * constant.
	 */
	public Color color = new Color(Color.WHITE);
	
	public boolean colorCycle = false;
	public boolean flipX=false;
	public boolean flipY=false;
	public float rotation = 0;
	/**
	 * Set and cleared by ImplosionBehaviour, which also writes the segment, spacing and h/v scale
	 * fields that follow.
	 */
	public boolean isExploded = false;
	public int hSegments = 1;
	public int vSegments = 1;
	public float vSpacing = 1;
	public float hSpacing = 1;
	public float vScale = 1;
	public float hScale = 1;
	
	public boolean visible = true;	

	/**
	 * The region must not be null, since setTexture reads its size at once.
	 */
	public static Sprite2DRenderBehaviour New(TextureRegion r) {
		Sprite2DRenderBehaviour newbie = new Sprite2DRenderBehaviour();
		newbie = newbie.setTexture(r);
		return newbie;
	}
	private Sprite2DRenderBehaviour() {
		
	}
	@Override
	public void register() {
		Renderer.get_instance().add(this);
	}
	
	@Override
	public void unRegister() {
		Renderer.get_instance().remove(this);
	}

	public Sprite2DRenderBehaviour setWidth(float width) {
		this.width = width;
		return this;
	}

	public Sprite2DRenderBehaviour setHeight(float height) {
		this.height = height;
		return this;
	}

	public Sprite2DRenderBehaviour setSize(float width, float height) {
		this.width = width;
		this.height = height;
		return this;
	}

	public Sprite2DRenderBehaviour setScaleX(float scale) {
		this.scaleX = scale;
		return this;
	}

	public Sprite2DRenderBehaviour setScaleY(float scale) {
		this.scaleY = scale;
		return this;
	}
	
	public Sprite2DRenderBehaviour setScale(float scaleX, float scaleY) {
		this.scaleX = scaleX;
		this.scaleY = scaleY;
		return this;
	}

	public Sprite2DRenderBehaviour setScale(float scale) {
		this.scaleX = scale;
		this.scaleY = scale;
		return this;
	}
	
	public Sprite2DRenderBehaviour setColorCycle(boolean colorCycle) {
		this.colorCycle = colorCycle;
		return this;
	}

	@Override
	public String getName() {
		return "SPRITE";
	}

	public Sprite2DRenderBehaviour setRotation(float rotation) {
		this.rotation = rotation;
		return this;
	}

	/**
	 * Sets width and height to the region's pixel size and centres the origin; for example, a 32
	 * by 16 region gives origin 16, 8. Call setSize or setWidth after this, because this method
	 * overwrites them.
	 */
	public Sprite2DRenderBehaviour setTexture(TextureRegion tx) {
		this.texture = tx;
		this.width = tx.getRegionWidth();
		this.height = tx.getRegionHeight();
		this.originX = this.width/2f;
		this.originY = this.height/2f;
		return this;
	}

	/**
	 * Changes color.a only; the separate alpha field is left as it was.
	 */
	public Sprite2DRenderBehaviour setColorAlpha(float a) {
		this.color.a = a;
		return this;
	}

	public Sprite2DRenderBehaviour setColor(Color c) {
		this.color.set(c.r, c.g, c.b, c.a);
		return this;
	}

	public Sprite2DRenderBehaviour setColor(float r, float g, float b, float a) {
		this.color.set(r, g, b, a);
		return this;
	}

	public Sprite2DRenderBehaviour setVisible(boolean b) {
		this.visible  =b;
		return this;
	}

	

}
