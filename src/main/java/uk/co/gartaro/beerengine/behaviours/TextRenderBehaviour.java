/*
 * Holds a string, scale, font, color, alignment and visibility for drawing as text, and joins the
 * Renderer singleton on register. New is the only way to build one, and it takes both fonts from
 * the ResourceLibrary defaults.
 */
package uk.co.gartaro.beerengine.behaviours;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

import uk.co.gartaro.beerengine.ResourceLibrary;
import uk.co.gartaro.beerengine.systems.Renderer;

public class TextRenderBehaviour extends RenderBehaviour {
	public String message;
	public float scale;
	public BitmapFont font;
	public BitmapFont basefont;
	public Color color = new Color(Color.WHITE);
	public BitmapFont.HAlignment align = BitmapFont.HAlignment.LEFT;
	public boolean visible = true;

	private TextRenderBehaviour() {

	}

	/**
	 * setFont later replaces font only; basefont keeps the library default.
	 */
	private TextRenderBehaviour(String message, float scale) {
		this.message = message;
		this.scale = scale;
		this.font = ResourceLibrary.defaultFont;
		this.basefont = ResourceLibrary.defaultFontBase;
	}

	@Override
	public String getName() {
		return "TEXT";
	}

	@Override
	public void register() {
		Renderer.get_instance().add(this);
	}

	@Override
	public void unRegister() {
		Renderer.get_instance().remove(this);
	}

	public static TextRenderBehaviour New(String message, float scale) {
		return new TextRenderBehaviour(message, scale);
	}

	public TextRenderBehaviour setFont(BitmapFont font) {
		this.font = font;
		return this;
	}

	/**
	 * Copies the components into the own color, so later changes to c have no effect here.
	 */
	public TextRenderBehaviour setColor(Color c) {
		return this.setColor(c.r, c.g, c.b, c.a);
	}

	public TextRenderBehaviour setColor(float r, float g, float b, float a) {
		this.color.set(r, g, b, a);
		return this;
	}

	public TextRenderBehaviour setAlign(BitmapFont.HAlignment value) {
		this.align = value;
		return this;
	}

	public TextRenderBehaviour setColorAlpha(float a) {
		this.color.a = a;
		return this;
	}

	/**
	 * Returns void, unlike the other setters, so it cannot be chained.
	 */
	public void setVisible(boolean value) {
		this.visible = value;
	}

}
