/*
 * Draws sprite and text render behaviours through one SpriteBatch, viewed by an orthographic
 * camera sized to the world (800 by 480 by default) and centred on it. Each frame update sorts the
 * elements by render layer in ascending order and draws them in that order, so higher layers paint
 * over lower ones. A sprite is drawn whole, or when exploded as a grid of tiles cut from its
 * texture, spread apart and rotated about the sprite's centre, with tile grids cached per texture.
 * The constructor registers the renderer with Systems and as the default instance.
 */
package uk.co.gartaro.beerengine.systems;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFont.HAlignment;
import com.badlogic.gdx.graphics.g2d.BitmapFont.TextBounds;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Matrix3;
import com.badlogic.gdx.math.Vector2;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import uk.co.gartaro.beerengine.ResourceLibrary;
import uk.co.gartaro.beerengine.behaviours.RenderBehaviour;
import uk.co.gartaro.beerengine.behaviours.Sprite2DRenderBehaviour;
import uk.co.gartaro.beerengine.behaviours.TextRenderBehaviour;

public class BasicSpriteRenderer extends Renderer {

    private BitmapFont font;
    private BitmapFont basefont;
    public OrthographicCamera camera;

    private int worldWidth = 800;
    private int worldHeight = 480;

    private SpriteBatch batch = new SpriteBatch();

    private boolean drawHitboxes = false;
    private ShapeRenderer shapeRenderer;
    private double time;

    final static int SHADES = 12;
    /**
     * Holds twelve fully saturated, full-brightness colours with hues spaced 1/12 apart, filled in
     * by the constructor.
     */
    Color[] shades = new Color[SHADES];

    private SortByLayer_Comparator SortByLayer = new SortByLayer_Comparator();

    Vector2 stickVect = new Vector2();

    public BasicSpriteRenderer() {
        this("default");
    }

    public BasicSpriteRenderer(String name){
        this(name, 800, 480);
    }
    public BasicSpriteRenderer(String name, int w, int h) {
        this.worldWidth = w;
        this.worldHeight = h;

        Systems.add_System(this);

        set_instance(this);

        shapeRenderer = new ShapeRenderer();
        camera = new OrthographicCamera(worldWidth, worldHeight);
        resetCamera();

        font = ResourceLibrary.defaultFont;
        basefont = ResourceLibrary.defaultFontBase;

        int width = Gdx.graphics.getWidth();
        int screenheight = Gdx.graphics.getHeight();
        float scaleFactor = (float)screenheight / worldHeight;
        int height = (int)(worldHeight * scaleFactor);
        width = (int)(worldWidth * scaleFactor);

        // For example, i = 3 gives hue 0.25, which falls in sector 1 with f = 0.5, so the colour
        // is (0.5, 1, 0).
        float step = 1.0f / SHADES;
        for(int i=0;i<SHADES;i++)
        {
            shades[i] = HSVColor(i * step, 1.0f, 1.0f);
        }
    }

    @Override
    public void resetCamera()
    {
        // Centring the camera on half the world size makes the view span 0 to worldWidth and 0 to
        // worldHeight. For 800 by 480 the camera sits at (400, 240).
        camera.position.set(worldWidth / 2, worldHeight / 2, 0);
        camera.update();
        // Both renderers take a copy of the combined matrix, so it must be reapplied whenever the
        // camera changes.
        batch.setProjectionMatrix(camera.combined);
        shapeRenderer.setProjectionMatrix(camera.combined);
    }

    /**
     * Converts HSV to RGB by splitting the hue into six sectors. The hue must be in [0, 1): a hue
     * of 1.0 gives sector 6 and falls to the transparent black default.
     */
    private Color HSVColor(float hue, float saturation, float value)
    {
        int h = (int)(hue * 6);
        float f = hue * 6 - h;
        float p = value * (1 - saturation);
        float q = value * (1 - f * saturation);
        float t = value * (1 - (1 - f) * saturation);

        switch(h)
        {
            case 0: return new Color(value, t, p, 1);
            case 1: return new Color(q, value, p, 1);
            case 2: return new Color(p, value, t, 1);
            case 3: return new Color(p, q, value, 1);
            case 4: return new Color(t, p, value, 1);
            case 5: return new Color(value, p, q, 1);
            default: return new Color(0,0,0,0);
        }
    }

    @Override
    public void updateFixed() {

    }

    @Override
    public void updateDelta(float delta) {
        // The matrices are reapplied every frame so that camera moves made elsewhere take effect.
        batch.setProjectionMatrix(camera.combined);
        shapeRenderer.setProjectionMatrix(camera.combined);
        time += delta;

        batch.begin();
        // The sort happens in place, so the element list itself stays in layer order after each
        // frame.
        Collections.sort(elements, SortByLayer);


        drawList(batch, elements);
        batch.end();
    }

    private void drawList(SpriteBatch batch, List<RenderBehaviour> gos)
    {
        for (RenderBehaviour r : gos) {
            if (r instanceof Sprite2DRenderBehaviour)
            {
                renderSprite((Sprite2DRenderBehaviour)r);
            }
            else if (r instanceof TextRenderBehaviour)
                renderText((TextRenderBehaviour)r);

            // The batch tint is reset after each element so that one sprite's colour never carries
            // over to the next.
            batch.setColor(Color.WHITE);
        }
    }

    /**
     * go.x is the anchor. For centred text the box starts half the text width to its left, and for
     * right-aligned text a full width to its left. For example, text 120 wide centred at 400 gets
     * a box from 340 to 460, and drawMultiLine then aligns each line inside that box.
     */
    private void renderText(TextRenderBehaviour r) {
        if (!r.visible)
            return;

        r.font.setScale(r.scale);
        r.font.setColor(r.color);
        TextBounds b = r.font.getMultiLineBounds(r.message);
        float x = r.go.x;
        float y = r.go.y;

        if (r.align == HAlignment.CENTER) {
            x -= (b.width / 2);
        }
        if (r.align == HAlignment.RIGHT) {
            x -= b.width;
        }
        r.font.drawMultiLine(batch, r.message, x, y, b.width, r.align);
        // Scale is reset to 1 because the font object may be shared with other text.
        r.font.setScale(1.0f);
    }

    private void renderTextWithBaseFont(TextRenderBehaviour r)
    {
        r.font.setScale(r.scale);
        r.basefont.setScale(r.scale);
        r.font.setColor(r.color);


        TextBounds b = r.font.getMultiLineBounds(r.message);
        float x = r.go.x - (b.width / 2);
        float y = r.go.y;

        int start = 0;
        int length = r.message.length();
        float alignmentWidth = b.width;
        float maxWidth = 0;
        while (start < length) {
            int lineEnd = indexOf(r.message, '\n', start);
            float xOffset = 0;
            b = r.basefont.getBounds(r.message, start, lineEnd);
            float lineWidth = b.width;
            float baseHeight = b.height;
            float yOffset = r.font.getBounds(r.message, start, lineEnd).height - baseHeight;

                xOffset = alignmentWidth - lineWidth;

                xOffset /= 2;

            lineWidth = 0;
            for (int i = start; i < lineEnd; i++) {
                r.font.draw(batch, r.message, x + xOffset + lineWidth, y + yOffset, i, i + 1);
                lineWidth += r.basefont.getBounds(r.message, i, i + 1).width;
            }
            maxWidth = Math.max(maxWidth, lineWidth);
            start = lineEnd + 1;
            y -= b.height;
        }

        r.font.setScale(1.0f);
        r.basefont.setScale(1.0f);
    }

    /**
     * Lays out each line glyph by glyph, drawing with font but advancing by baseFont widths, so a
     * decorated font follows the base font's spacing. TOP leaves y as the top edge, CENTER raises
     * it by half the base text height and BOTTOM by the full height. It draws into this renderer's
     * batch, which libGDX requires to be between begin and end.
     */
    public void drawText(String s, BitmapFont font, BitmapFont baseFont, float x, float y, HAlignment hAlign, VAlignment vAlign, boolean rotateColor)
    {
        TextBounds b = baseFont.getMultiLineBounds(s);

        switch (vAlign)
        {
            case CENTER:
                y += (b.height / 2);
                break;
            case BOTTOM:
                y += b.height;
        }

        int start = 0;
        int length = s.length();
        while(start < length)
        {
            // lineEnd is the next newline or the end of the string, and start moves past it. For
            // "AB\nC" the first line covers 0 to 2 and the next begins at 3.
            int lineEnd = indexOf(s, '\n', start);
            float xOffset = 0;

            b = baseFont.getBounds(s, start, lineEnd);
            float lineWidth = b.width;
            float baseHeight = b.height;
            // yOffset raises the line by however much taller the drawing font is than the base
            // font.
            float yOffset = font.getBounds(s, start, lineEnd).height - baseHeight;

            // RIGHT shifts the line left by its whole width and CENTER by half of it, while LEFT
            // keeps it at x.
            if (hAlign != HAlignment.LEFT)
            {
                xOffset = -lineWidth;
                if (hAlign == HAlignment.CENTER)
                    xOffset /= 2;

            }

                for (int i = start; i < lineEnd; i++)
                {
                        font.draw(batch, s, x + xOffset, y + yOffset, i, i + 1);
                        xOffset += baseFont.getBounds(s, i, i + 1).width;

                }
            start = lineEnd + 1;
            // b now holds this line's base-font bounds, so each line moves down by its own height.
            y -= b.height;
        }
    }

    /**
     * Returns the text length when ch is not found, so callers treat the rest of the text as the
     * final line.
     */
    static int indexOf (CharSequence text, char ch, int start) {
        int n = text.length();
        for (; start < n; start++)
            if (text.charAt(start) == ch) return start;
        return n;
    }

    private void renderSprite(Sprite2DRenderBehaviour r)
    {
        if (r.isExploded)
            drawExploded(batch, r);
        else
            draw(batch, r);
    }

    private void draw(SpriteBatch batch, Sprite2DRenderBehaviour r)
    {
        if (!r.visible)
            return;

        batch.setColor(r.color);
        // The origin is set to half the width and height so that scaling and rotation pivot on the
        // sprite's centre. A flip is done by negating the scale.
        batch.draw(r.texture, r.go.x, r.go.y, r.width / 2, r.height / 2, r.width, r.height,
                r.flipX ? -r.scaleX : r.scaleX,
                r.flipY ? -r.scaleY : r.scaleY,
                r.rotation);
    }

    /**
     * Caches tile grids per texture region, then per segment count held as a Vector2 of
     * (hSegments, vSegments), so a texture is split only the first time it is exploded with that
     * grid.
     */
    private HashMap<TextureRegion, HashMap<Vector2, TextureRegion[][]>> fragmentCache = new HashMap<TextureRegion, HashMap<Vector2, TextureRegion[][]>>();
    private Vector2 FragmentSize = new Vector2();
    private Matrix3 rotationMatrix = new Matrix3();
    private Vector2 offsetVector = new Vector2();

    private void drawExploded(SpriteBatch batch, Sprite2DRenderBehaviour r)
    {
        if (!r.visible)
            return;

        batch.setColor(r.color);

        float texWidth = r.width;
        float texHeight = r.height;
        // Each tile is the sprite size divided by the segment count. For example, a width of 64
        // with 4 horizontal segments gives tiles 16 wide.
        float size_x = texWidth / r.hSegments;
        float size_y = texHeight / r.vSegments;

        float x_offset = -r.hSegments / 2;
        float y_offset = -r.vSegments / 2;

        // Tile positions are measured from the sprite's centre.
        float x = r.go.x + r.width / 2;
        float y = r.go.y + r.height / 2;

        float x_step = r.hSpacing;
        float y_step = r.vSpacing;


        // A flip mirrors the tile layout by reversing the spacing direction.
        if (r.flipX) x_step = -x_step;
        if (r.flipY) y_step = -y_step;

        // apply translation in loop (with rotation)
        float startX = x_offset * x_step;
        // The loops add one step before drawing each tile. With 4 columns and hSpacing 10, startX
        // is -20 and the tiles sit at -10, 0, 10 and 20.
        float startY= y_offset * y_step;
        float piece_x = startX;
        float piece_y = startY;

        HashMap<Vector2, TextureRegion[][]> cachedTexture = fragmentCache.get(r.texture);
        if (cachedTexture == null)
        {
            cachedTexture = new HashMap<Vector2, TextureRegion[][]>();
            fragmentCache.put(r.texture, cachedTexture);
        }

        FragmentSize.set(r.hSegments, r.vSegments);
        TextureRegion fragments[][] = cachedTexture.get(FragmentSize);
        if (fragments == null)
        {
            // Tile size is kept at least one pixel so that split is never asked for zero-sized
            // tiles.
            fragments = r.texture.split(Math.max((int)size_x, 1), Math.max((int)size_y, 1));
            cachedTexture.put(FragmentSize, fragments);
        }
        rotationMatrix.idt();
        // Each tile's offset from the centre is rotated by the sprite's rotation, so the whole
        // grid turns as one piece.
        rotationMatrix.rotate(r.rotation);

        for(int dy = 0; dy < fragments.length; dy++) {
            piece_y += y_step;
            piece_x = startX;
            for(int dx = 0; dx < fragments[dy].length; dx++) {
                piece_x += x_step;
                offsetVector.set(piece_x, piece_y).mul(rotationMatrix);
                // split returns rows from the top of the texture, so the rows are drawn in reverse
                // to suit the upward-growing y used for piece_y.
                batch.draw(
                        fragments[fragments.length - dy - 1][dx],
                        x + offsetVector.x, y + offsetVector.y,
                        size_x/2,size_y/2,
                        size_x, size_y, r.hScale, r.vScale,
                        r.rotation);
            }
        }
    }

    public class SortByLayer_Comparator implements Comparator<RenderBehaviour>
    {
        @Override
        public int compare(RenderBehaviour o1, RenderBehaviour o2) {
            // Gives ascending order by render layer, so lower layers are drawn first.
            return o1.renderLayer - o2.renderLayer;
        }
    }

    public Camera get_camera() {
        return camera;
    }

    /**
     * Selects which edge of the text block drawText's y refers to.
     */
    enum VAlignment
    {
        TOP,
        CENTER,
        BOTTOM
    }
}
