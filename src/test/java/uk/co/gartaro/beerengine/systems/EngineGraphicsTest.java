/*
 * Checks the drawing side of the engine by running the whole game through GameHost and watching
 * mocks. A mock SpriteBatch is swapped into the sprite renderer to record draw calls, the mock
 * GL10 records mesh transforms, and mock fonts record text calls. Each test builds objects with
 * behaviours and renders frames with frames(). It then checks the recorded calls, in order where
 * layering matters, or reads state back from behaviours, cameras, the particle mesh and
 * ResourceLibrary. Objects from the game's start are removed first, but persistent ones stay, such
 * as the one holding the particle mesh.
 */
package uk.co.gartaro.beerengine.systems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.anyFloat;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.inOrder;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockingDetails;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFont.HAlignment;
import com.badlogic.gdx.graphics.g2d.BitmapFont.TextBounds;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector3;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.mockito.InOrder;
import org.mockito.invocation.Invocation;

import uk.co.gartaro.beerengine.GameObject;
import uk.co.gartaro.beerengine.ResourceLibrary;
import uk.co.gartaro.beerengine.behaviours.AnimationBehaviour;
import uk.co.gartaro.beerengine.behaviours.Attach3DCameraBehaviour;
import uk.co.gartaro.beerengine.behaviours.AttachCameraBehaviour;
import uk.co.gartaro.beerengine.behaviours.ExplosionBehaviour;
import uk.co.gartaro.beerengine.behaviours.ImplosionBehaviour;
import uk.co.gartaro.beerengine.behaviours.MeshBehaviour;
import uk.co.gartaro.beerengine.behaviours.Sprite2DRenderBehaviour;
import uk.co.gartaro.beerengine.behaviours.TextRenderBehaviour;
import uk.co.gartaro.junohunter.GameHost;
import uk.co.gartaro.junohunter.behaviours.SineWaveBehaviour;
import uk.co.gartaro.junohunter.behaviours.SpinBehaviour;
import uk.co.gartaro.junohunter.vehicledata.Coin;

/** Sprites and text, explode and implode, animation, cameras and meshes, 3D particles, resources
 * and motion, in the systems JunoHunter.create() builds. */
public class EngineGraphicsTest extends GameHost {
	/**
	 * Replaces the renderer's own batch, so every sprite and text draw in these tests lands on
	 * this mock.
	 */
	private SpriteBatch batch;

	/** Starts the game and lets the sprite renderer draw into a mock batch; the splash is removed. */
	@Before
	public void startGame() throws Exception {
		// GameObject.removeAll drops the splash that start() shows, so draw counts cover only what
		// a test adds.
		start();
		GameObject.removeAll();
		batch = mock(SpriteBatch.class);
		// The field is private and has no setter, so it is set by reflection;
		// Renderer.get_instance() must really be a BasicSpriteRenderer, or field.set throws
		// IllegalArgumentException.
		Field field = BasicSpriteRenderer.class.getDeclaredField("batch");
		field.setAccessible(true);
		field.set(Renderer.get_instance(), batch);
	}

	/**
	 * Counts calls to any draw overload on the batch since the last clearInvocations, so sprite
	 * fragments and whole sprites count alike.
	 */
	private int draws() {
		int n = 0;
		for (Invocation i : mockingDetails(batch).getInvocations())
			if (i.getMethod().getName().equals("draw"))
				n++;
		return n;
	}

	private static GameObject sprite(TextureRegion region, float x, float y) {
		return GameObject.get().setPosition(x, y).addBehaviour(Sprite2DRenderBehaviour.New(region));
	}

	/**
	 * The shared particle mesh lives on a persistent object; returns null when there is none, and
	 * callers then fail with a NullPointerException.
	 */
	private static MeshBehaviour particleMesh() {
		for (MeshBehaviour m : MeshRenderer3D.get_instance().elements)
			if (m.go.persistent)
				return m;
		return null;
	}

	@Test
	public void spritesAndTextsAreDrawnInLayerOrderWithTheirLook() {
		TextureRegion region = ResourceLibrary.getTx("gartaro");
		Sprite2DRenderBehaviour top = behaviour(sprite(region, 10, 20), "SPRITE");
		top.setRenderLayer(2);
		Sprite2DRenderBehaviour bottom = behaviour(sprite(region, 30, 40), "SPRITE");
		bottom.setColor(Color.RED).setScale(2).setRotation(45).setRenderLayer(-1);
		bottom.flipX = true;
		Sprite2DRenderBehaviour hidden = behaviour(sprite(region, 50, 60), "SPRITE");
		hidden.setVisible(false);
		BitmapFont font = mock(BitmapFont.class);
		TextBounds bounds = new TextBounds();
		bounds.width = 100;
		when(font.getMultiLineBounds("hi")).thenReturn(bounds);
		GameObject.get().setPosition(200, 300).addBehaviour(TextRenderBehaviour.New("hi", 3)
				.setFont(font).setAlign(HAlignment.CENTER).setColor(Color.GREEN).setRenderLayer(1));
		GameObject.get().setPosition(200, 300).addBehaviour(TextRenderBehaviour.New("hi", 1)
				.setFont(font).setAlign(HAlignment.RIGHT).setRenderLayer(3));

		frames(DELTA);
		InOrder order = inOrder(batch, font);
		order.verify(batch).setColor(Color.RED);
		// The origin 190.5, 50 is half of the 381 by 100 region, the scale becomes -2, 2 because
		// flipX negates the x scale, and 45 is the rotation.
		order.verify(batch).draw(region, 30, 40, 190.5f, 50, 381, 100, -2, 2, 45);
		order.verify(font).setScale(3);
		order.verify(font).setColor(Color.GREEN);
		// CENTER shifts x left by half the text width: 200 - 100 / 2 = 150.
		order.verify(font).drawMultiLine(batch, "hi", 150, 300, 100, HAlignment.CENTER);
		order.verify(font).setScale(1);
		order.verify(batch).draw(region, 10, 20, 190.5f, 50, 381, 100, 1, 1, 0);
		// RIGHT shifts x left by the whole width: 200 - 100 = 100.
		order.verify(font).drawMultiLine(batch, "hi", 100, 300, 100, HAlignment.RIGHT);
		// The invisible sprite at x 50 must never reach the batch.
		verify(batch, never()).draw(eq(region), eq(50f), anyFloat(), anyFloat(), anyFloat(), anyFloat(), anyFloat(),
				anyFloat(), anyFloat(), anyFloat());

		// drawText draws down from y, so CENTER and BOTTOM raise a 30-high text by 15 and 30.
		TextBounds tall = new TextBounds();
		tall.height = 30;
		when(font.getMultiLineBounds("v")).thenReturn(tall);
		when(font.getBounds("v", 0, 1)).thenReturn(new TextBounds());
		BasicSpriteRenderer renderer = (BasicSpriteRenderer) Renderer.get_instance();
		// Both calls use LEFT, so only y moves: 100 + 30 / 2 = 115 for CENTER and 100 + 30 = 130
		// for BOTTOM.
		renderer.drawText("v", font, font, 0, 100, HAlignment.LEFT, BasicSpriteRenderer.VAlignment.CENTER, false);
		renderer.drawText("v", font, font, 0, 100, HAlignment.LEFT, BasicSpriteRenderer.VAlignment.BOTTOM, false);
		verify(font).draw(batch, "v", 0, 115, 0, 1);
		verify(font).draw(batch, "v", 0, 130, 0, 1);
	}

	@Test
	public void anExplodingSpriteIsDrawnInFragmentsAndDiesAndAnImplodingOneEndsWhole() {
		// Adding ExplosionBehaviour marks the sprite as exploded at once, before any frame runs.
		GameObject exploding = sprite(ResourceLibrary.getTx("gartaro"), 0, 0).addBehaviour(ExplosionBehaviour.New());
		Sprite2DRenderBehaviour sprite = behaviour(exploding, "SPRITE");
		assertTrue(sprite.isExploded);
		frames(DELTA);
		// An exploded sprite is drawn as many fragments, at least 100 draw calls in one frame, and
		// its spacing grows past 1 as they fly apart.
		assertTrue(draws() >= 100);
		assertTrue(sprite.hSpacing > 1 || sprite.vSpacing > 1);
		// Six more frames (0.1 s) are enough for the explosion to end the object.
		frames(0.1f);
		assertFalse(GameObject.actives.contains(exploding));

		GameObject imploding = sprite(ResourceLibrary.getTx("gartaro"), 0, 0)
				.addBehaviour(ImplosionBehaviour.New().setDuration(0.5f));
		sprite = behaviour(imploding, "SPRITE");
		assertTrue(sprite.isExploded);
		assertTrue(sprite.hScale > 1 || sprite.vScale > 1);
		// 27 frames of the 0.5 s implosion; the loop then counts how many more frames it needs,
		// capped at 60.
		frames(0.45f);
		int more = 0;
		while (sprite.isExploded && more++ < 60)
			frames(DELTA);
		// Three to five more frames, so the implosion ends close to its 30-frame duration, with
		// the scales back near 1.
		assertEquals(4, more, 1);
		assertEquals(1, sprite.hScale, 0.3f);
		assertEquals(1, sprite.vScale, 0.3f);
		clearInvocations(batch);
		frames(DELTA);
		// Once whole again, the sprite costs a single draw call.
		assertEquals(1, draws());

		sprite.setVisible(false);
		Sprite2DRenderBehaviour hidden = behaviour(sprite(ResourceLibrary.getTx("gartaro"), 0, 0)
				.addBehaviour(ExplosionBehaviour.New()), "SPRITE");
		hidden.setVisible(false);
		clearInvocations(batch);
		frames(DELTA);
		// Neither the hidden whole sprite nor the hidden exploding one draws anything.
		assertEquals(0, draws());
	}

	@Test
	public void anAnimationStepsThroughItsFramesAndLoops() {
		// Frames are 127 wide and last 0.1 s; three of them fill the 381-wide texture, so the
		// expected x runs 0, 127, 254 and then wraps to 0.
		ResourceLibrary.makeAnimation("gartaro", 127, 100, 0.1f);
		GameObject o = sprite(ResourceLibrary.getTx("gartaro"), 0, 0);
		AnimationBehaviour animation = AnimationBehaviour.New().addAnimation("run", ResourceLibrary.getAnimation("gartaro"));
		// Starting the clock at 0 makes the first frame show the region at x 0.
		animation.time = 0;
		o.addBehaviour(animation);
		Sprite2DRenderBehaviour sprite = behaviour(o, "SPRITE");
		frames(DELTA);
		assertEquals(0, sprite.texture.getRegionX());
		assertEquals(127, sprite.texture.getRegionWidth());
		frames(0.1f);
		assertEquals(127, sprite.texture.getRegionX());
		frames(0.1f);
		assertEquals(254, sprite.texture.getRegionX());
		frames(0.1f);
		assertEquals(0, sprite.texture.getRegionX());
	}

	@Test
	public void meshesAreDrawnByZAndCamerasFollowTheirObjectsWithALockedOffset() {
		GameObject near = GameObject.get().setPosition(0, 0, -10).addBehaviour(MeshBehaviour.New(Coin.getMesh()));
		GameObject.get().setPosition(0, 0, -50).addBehaviour(MeshBehaviour.New(Coin.getMesh()).setRotation(10, 20, 30));
		frames(DELTA);
		// The mesh at z -50 is drawn before the one at z -10.
		InOrder order = inOrder(gl);
		order.verify(gl).glTranslatef(0, 0, -50);
		// Only the y part of the rotation is checked, as glRotatef(20, 0, 1, 0).
		order.verify(gl).glRotatef(20, 0, 1, 0);
		order.verify(gl).glTranslatef(0, 0, -10);

		// The locked offset is taken at (0, 0, -80); after the move to (10, 0, -100), the expected
		// camera (10, 100, 60) implies an offset of (0, 100, 160).
		near.setPosition(0, 0, -80).addBehaviour(Attach3DCameraBehaviour.New().lockOffset());
		near.setPosition(10, 0, -100);
		frames(DELTA);
		assertEquals(new Vector3(10, 100, 60), MeshRenderer3D.get_instance().get_camera().position);

		OrthographicCamera camera = (OrthographicCamera) Renderer.get_instance().get_camera();
		// The object moves from (200, 400) to (300, 500) and the camera ends at (340, 500), an
		// offset of 40 in x and 0 in y.
		GameObject.get().setPosition(200, 400).addBehaviour(AttachCameraBehaviour.New().lockOffset()).setPosition(300, 500);
		frames(DELTA);
		assertEquals(340, camera.position.x, 0);
		assertEquals(500, camera.position.y, 0);
	}

	@Test
	public void particlesMoveTurnAndExpireInOneSharedMesh() {
		// The expected values imply a start of (0, 0, -20), a speed of (10, 20, 30) per second and
		// a turn of 90 per second on tx: after 0.5 s that gives (5, 10, -5) and 45.
		Particle3D p = ParticleSystem3D.GetParticle(0, 0, -20, 10, 20, 30, 0, 0, 0, 90, 0, 0, 1);
		ParticleSystem3D.GetParticle(5, 5, 5, 0, 0, 0);
		frames(0.5f);
		assertEquals(5, p.x, 0.1f);
		assertEquals(10, p.y, 0.1f);
		assertEquals(-5, p.z, 0.1f);
		assertEquals(45, p.tx, 0.5f);
		Mesh mesh = particleMesh().getMesh();
		// Two particles share the mesh at six indices and four vertices each, so 12 and 8.
		assertEquals(12, mesh.getNumIndices());
		assertEquals(8, mesh.getNumVertices());
		// A third particle gives 18 indices; a second and a half later no particle is left and the
		// mesh is empty.
		ParticleSystem3D.GetParticle(0, 0, 0, 0, 0, 0).setLifespan(1);
		frames(0.1f);
		assertEquals(18, mesh.getNumIndices());
		frames(1.5f);
		assertEquals(0, mesh.getNumIndices());
	}

	@Test
	public void resourcesLoadTexturesAnAtlasFontsSoundsMusicAndTheBlankTexture() throws Exception {
		File map = folder.newFile("atlas.map");
		FileWriter w = new FileWriter(map);
		// Lines end in CRLF; the last line is not in the quoted-name format, so it must not become
		// a region.
		w.write("'left',0,0,16,8\r\n'right',16,0,16,8\r\nnot a region");
		w.close();
		ResourceLibrary.LoadTextures("img/gartaro.png", map.getAbsolutePath());
		TextureRegion left = ResourceLibrary.getTx("left");
		TextureRegion right = ResourceLibrary.getTx("right");
		assertEquals(16, right.getRegionX());
		assertEquals(8, right.getRegionHeight());
		assertEquals(left.getTexture(), right.getTexture());
		assertNull(ResourceLibrary.getTx("not a region"));

		// The splash region is 340 wide inside a 512-wide texture.
		assertEquals(340, ResourceLibrary.getTx("splash").getRegionWidth());
		assertEquals(512, ResourceLibrary.getTx("splash").getTexture().getWidth());
		assertTrue(ResourceLibrary.getFont("calc").getLineHeight() > 0);
		assertNull(ResourceLibrary.getFont("none"));
		assertNotNull(ResourceLibrary.getSound("collect"));
		// Loading music sets it to loop at volume 0.2.
		verify(ResourceLibrary.getMusic("bumm")).setLooping(true);
		verify(ResourceLibrary.getMusic("bumm")).setVolume(0.2f);
		assertEquals(1, ResourceLibrary.blankTx.getRegionWidth());
	}

	@Test
	public void aSineWaveSwingsXAndASpinTurnsAMesh() {
		// With arguments 100, 50, 2, x should be 100 + 50·sin(2·t); at t = 0.25 s that is
		// sin(0.5).
		GameObject swinging = GameObject.get().addBehaviour(SineWaveBehaviour.New(100, 50, 2));
		GameObject spinning = GameObject.get().addBehaviour(MeshBehaviour.New(Coin.getMesh()))
				.addBehaviour(SpinBehaviour.New().setSpin(0, 90, -30));
		frames(0.25f);
		assertEquals(100 + 50 * Math.sin(0.5), swinging.x, 0.5);
		frames(0.75f);
		MeshBehaviour mesh = behaviour(spinning, "MESH");
		// After one second in all (15 + 45 frames), the spin of 90 and -30 per second has turned y
		// by 90 and z by -30, and x is untouched.
		assertEquals(90, mesh.getRotationY(), 1);
		assertEquals(-30, mesh.getRotationZ(), 1);
		assertEquals(0, mesh.getRotationX(), 0);
	}
}
