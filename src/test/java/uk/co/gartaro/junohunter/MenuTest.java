/*
 * Exercises the title, options and credits screens with simulated pointer and key input. The
 * checks cover row highlighting, fade timings, option toggles and how they carry into a game,
 * display-mode calls, and exit. The private helpers build on each other: title() skips loading,
 * options() opens options from the title, and clickRow() hits a row's hitbox. highlights() and
 * label() then read the resulting sprites and texts back.
 */
package uk.co.gartaro.junohunter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.anyFloat;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Graphics.DisplayMode;
import com.badlogic.gdx.Input.Keys;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import uk.co.gartaro.beerengine.GameObject;
import uk.co.gartaro.beerengine.ResourceLibrary;
import uk.co.gartaro.beerengine.behaviours.Sprite2DRenderBehaviour;
import uk.co.gartaro.beerengine.behaviours.TextRenderBehaviour;
import uk.co.gartaro.beerengine.systems.Systems;
import uk.co.gartaro.junohunter.JunoHunter.ScreenTypes;
import uk.co.gartaro.junohunter.screens.CreditsScreen;
import uk.co.gartaro.junohunter.screens.GameScreen;
import uk.co.gartaro.junohunter.screens.OptionsScreen;
import uk.co.gartaro.junohunter.screens.TitleScreen;

/** The title menu, options, credits and quit. */
public class MenuTest extends GameHost {
	// Title rows: the hitbox of each runs 60 below its y, from x 240 to 450.
	private static final float PLAY = 340, OPTIONS = 280, CREDITS = 220, QUIT = 160;
	// Option rows, with the fullscreen row shown.
	private static final float FULLSCREEN = 400, SOUND = 330, MUSIC = 260, DONE = 190;

	/**
	 * Forcing TITLE and rendering one frame skips the roughly six-second loading sequence that
	 * start() begins.
	 */
	private void title() {
		start();
		game.ChangeScreen(ScreenTypes.TITLE);
		game.render();
	}

	/**
	 * A click starts a transition of about one second, so 1.1 s of frames lets the options screen
	 * take over.
	 */
	private void options() {
		title();
		clickRow(OPTIONS);
		frames(1.1f);
	}

	/**
	 * x 300 lies inside the 240–450 span, and row − 30 is the middle of the 60-high hitbox below
	 * the row's y.
	 */
	private void clickRow(float row) {
		click(300, row - 30);
	}

	/**
	 * The highlight bar is recognised as a visible sprite that uses the blank texture.
	 */
	private List<Sprite2DRenderBehaviour> highlights() {
		List<Sprite2DRenderBehaviour> found = new ArrayList<Sprite2DRenderBehaviour>();
		for (GameObject o : withBehaviour("SPRITE")) {
			Sprite2DRenderBehaviour s = behaviour(o, "SPRITE");
			if (s.texture == ResourceLibrary.blankTx && s.visible)
				found.add(s);
		}
		return found;
	}

	/** The visible on / off label of an options row. */
	private static String label(float row) {
		// Matches a text that is visible, sits exactly on the row's y, lies right of x 400 and is
		// on render layer 0. It returns null if none matches.
		for (GameObject o : withBehaviour("TEXT")) {
			TextRenderBehaviour t = behaviour(o, "TEXT");
			if (t.visible && o.y == row && o.x > 400 && t.renderLayer == 0)
				return t.message;
		}
		return null;
	}

	@Test
	public void theTitleHighlightsTheRowUnderThePointer() {
		title();
		point(300, PLAY - 30);
		game.render();
		assertEquals(1, highlights().size());
		// The bar's y is the bottom of the hitbox (340 − 60 = 280), and its width 210 equals 450 −
		// 240.
		assertEquals(PLAY - 60, highlights().get(0).go.y, 0);
		assertEquals(210, highlights().get(0).width, 0);
		point(300, QUIT - 30);
		game.render();
		assertEquals(QUIT - 60, highlights().get(0).go.y, 0);
		// A point outside every row leaves no visible highlight.
		point(100, 600);
		game.render();
		assertTrue(highlights().isEmpty());
	}

	@Test
	public void aClickOnPlayFadesEverythingForASecondThenPlaysAndOnlyTheFirstClickCounts() {
		title();
		TextRenderBehaviour play = behaviour(text("play"), "TEXT");
		clickRow(PLAY);
		// This second click lands during the fade; the screen still becomes GameScreen rather than
		// options, so it is ignored.
		clickRow(OPTIONS);
		frames(0.5f);
		// Halfway through the one-second fade, alpha is about 0.5.
		assertEquals(0.5f, play.color.a, 0.05f);
		assertTrue(game.getScreen() instanceof TitleScreen);
		frames(0.6f);
		assertTrue(game.getScreen() instanceof GameScreen);
	}

	@Test
	public void optionTogglesFlipTheirLabelsAndFlagsAndReachTheNextGame() {
		options();
		OptionsScreen options = (OptionsScreen) game.getScreen();
		assertEquals("off", label(FULLSCREEN));
		assertEquals("on", label(SOUND));
		assertEquals("on", label(MUSIC));

		int fading = withBehaviour("FADEAWAY").size();
		// x 100 is left of the title's 240 span, but options rows still take the click. Each
		// toggle adds 40 FADEAWAY objects.
		click(100, SOUND - 30);
		assertEquals("off", label(SOUND));
		assertFalse(options.sound);
		assertEquals(fading + 40, withBehaviour("FADEAWAY").size());
		click(100, MUSIC - 30);
		assertEquals("off", label(MUSIC));
		assertFalse(options.music);
		// Two more clicks show the toggle flips back and forth rather than setting once.
		click(100, MUSIC - 30);
		assertEquals("on", label(MUSIC));
		click(100, MUSIC - 30);
		assertEquals("off", label(MUSIC));

		// Leaving options and starting a game checks that the sound and music flags carry over:
		// neither the music nor the shoot sound plays.
		click(240, DONE - 30);
		frames(1.1f);
		clickRow(PLAY);
		frames(1.1f);
		assertTrue(game.getScreen() instanceof GameScreen);
		verify(ResourceLibrary.getMusic("bumm"), never()).play();
		Systems.Sound.playSound("shoot");
		game.render();
		verify(ResourceLibrary.getSound("shoot"), never()).play(anyFloat());
	}

	@Test
	public void fullscreenAsksForTheDisplayModeOnlyWhereItCanChange() {
		// The mocked desktop mode lets the test check that turning fullscreen on passes it
		// through, and that turning it off asks for 480×800 windowed.
		DisplayMode desktop = mock(DisplayMode.class);
		when(graphics.getDesktopDisplayMode()).thenReturn(desktop);
		options();
		click(100, FULLSCREEN - 30);
		verify(graphics).setDisplayMode(desktop);
		assertEquals("on", label(FULLSCREEN));
		assertTrue(((OptionsScreen) game.getScreen()).fullScreen);
		click(100, FULLSCREEN - 30);
		verify(graphics).setDisplayMode(480, 800, false);
		assertEquals("off", label(FULLSCREEN));

		// Without display-mode change the fullscreen row is hidden and the rows shift up. The row
		// at y 400 then shows sound, so clicking it turns sound off.
		when(graphics.supportsDisplayModeChange()).thenReturn(false);
		options();
		assertNull(text("fullscreen"));
		assertEquals("on", label(FULLSCREEN));
		click(100, FULLSCREEN - 30);
		assertFalse(((OptionsScreen) game.getScreen()).sound);
	}

	@Test
	public void optionsDoneAndEscapeReturnToTheTitle() {
		options();
		click(240, DONE - 30);
		// Done starts the same one-second fade: at 0.9 s the screen is still options, and by 1.1 s
		// it is the title.
		frames(0.9f);
		assertTrue(game.getScreen() instanceof OptionsScreen);
		frames(0.2f);
		assertTrue(game.getScreen() instanceof TitleScreen);

		clickRow(OPTIONS);
		frames(1.1f);
		// Escape on options leads back to the title like done.
		press(Keys.ESCAPE);
		frames(1.1f);
		assertTrue(game.getScreen() instanceof TitleScreen);
	}

	@Test
	public void creditsShowAndBackOrAReleasedEscapeReturnToTheTitle() {
		title();
		clickRow(CREDITS);
		frames(1.1f);
		assertTrue(game.getScreen() instanceof CreditsScreen);
		assertTrue(texts().contains("design/code"));
		assertTrue(texts().contains("tunesmith"));
		boolean portrait = false;
		for (GameObject o : withBehaviour("SPRITE"))
			portrait |= ((Sprite2DRenderBehaviour) o.getBehaviour("SPRITE")).texture == ResourceLibrary.getTx("budgedredd");
		assertTrue(portrait);
		// A click near the bottom-left corner acts as back.
		click(50, 30);
		frames(1.1f);
		assertTrue(game.getScreen() instanceof TitleScreen);

		// Escape held down while credits open does not leave the screen; only a release followed
		// by a new press returns to the title.
		keys.add(Keys.ESCAPE);
		game.ChangeScreen(ScreenTypes.CREDITS);
		frames(1.5f);
		assertTrue(game.getScreen() instanceof CreditsScreen);
		keys.clear();
		game.render();
		press(Keys.ESCAPE);
		frames(1.1f);
		assertTrue(game.getScreen() instanceof TitleScreen);
	}

	@Test
	public void quitAndAReleasedEscapeOnTheTitleFadeAndExit() {
		title();
		clickRow(QUIT);
		// Quit fades for about one second before calling exit.
		frames(0.9f);
		verify(app, never()).exit();
		frames(0.2f);
		verify(app).exit();

		// As on credits, an escape already held when the title opens does not exit, so the exit
		// count stays at one until a fresh press.
		keys.add(Keys.ESCAPE);
		game.ChangeScreen(ScreenTypes.TITLE);
		frames(1.5f);
		verify(app, times(1)).exit();
		keys.clear();
		game.render();
		press(Keys.ESCAPE);
		frames(1.1f);
		verify(app, times(2)).exit();
	}
}
