/*
 * Holds static, name-keyed caches of sounds, music, texture regions, animations and fonts loaded
 * from internal files through libGDX, plus a shared 1x1 white region. Loaders store each entry
 * under a name the caller chooses, and getters look it up by that name, returning null when it is
 * absent. An animation built from a texture needs that texture loaded first. All state is static,
 * so entries live until they are replaced in their map.
 */
package uk.co.gartaro.beerengine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

/**
 * Manages loading of resources.
 */
public class ResourceLibrary {
	
	/**
	 * Creates the blank 1x1 white texture.
	 */
	public static void LoadResources() {
		// A 1x1 opaque white pixel; the Pixmap only serves to build the texture and is disposed
		// once the Texture is made.
		Pixmap blankPx = new Pixmap(1,1,Pixmap.Format.RGB888);
		blankPx.setColor(Color.WHITE);
		blankPx.fill();
		// When blankTx already exists, its texture is swapped in place, so any code holding that
		// region sees the new texture.
		if(blankTx!=null)
			blankTx.setTexture(new Texture(blankPx));
		else
			blankTx = new TextureRegion(new Texture(blankPx));
		blankPx.dispose();
	}

	public static HashMap<String, Sound> sounds = new HashMap<String, Sound>();

	public static void LoadSound(String soundName, String filename) {
		// Loading under a name already used replaces and disposes the earlier entry.
		Sound sound = Gdx.audio.newSound(Gdx.files.internal(filename));
		Sound replaced = sounds.put(soundName, sound);
		if (replaced != null)
			replaced.dispose();
	}

	public static Sound getSound(String soundName) {
		return sounds.get(soundName);
	}
	
	public static HashMap<String, Music> music = new HashMap<String, Music>();
	
	public static void LoadMusic(String soundName, String filename, boolean loop, float volume){
		Music track = Gdx.audio.newMusic(Gdx.files.internal(filename));
		music.put(soundName, track);
		track.setLooping(loop);
		track.setVolume(volume);
	}
	
	public static Music getMusic(String soundName){
		return music.get(soundName);
	}


	private static HashMap<String, Animation> animations = new HashMap<String, Animation>();

	/**
	 * Cuts the named region into x-by-y pixel tiles and keeps only the first row, stored under the
	 * texture's own name with t seconds per frame; e.g. a 128x32 region split 32 by 32 gives four
	 * frames. The texture must already be loaded.
	 */
	public static void makeAnimation(String txName, int x, int y, float t) {
		TextureRegion tx = textures.get(txName);
		TextureRegion[][] frames = tx.split(x, y);
		animations.put(txName, new Animation(t, frames[0]));
	}

	public static void makeAnimation(String name, float t,
			TextureRegion... keyFrames) {
		animations.put(name, new Animation(t, keyFrames));
	}

	public static Animation getAnimation(String amName) {
		return animations.get(amName);
	}

	private static HashMap<String, TextureRegion> textures = new HashMap<String, TextureRegion>();
	private static HashMap<String, BitmapFont> fonts = new HashMap<String, BitmapFont>();
	
	public static BitmapFont defaultFont;
	public static BitmapFont defaultFontBase;

	public static TextureRegion blankTx = null;

	public static void LoadTexture(String textureName, String textureFile) {
		Texture t = new Texture(Gdx.files.internal(textureFile));
		textures.put(textureName, new TextureRegion(t));
	}

	public static void LoadTexture(String textureName, String textureFile,
			int x, int y, int w, int h) {
		Texture t = new Texture(Gdx.files.internal(textureFile));
		textures.put(textureName, new TextureRegion(t, x, y, w, h));
	}

	/**
	 * Reads a map file whose CRLF-separated lines each hold name,x,y,w,h and creates one region
	 * per line, all on a single shared Texture; e.g. 'ship',0,0,32,16 stores region ship at (0,0),
	 * sized 32x16. Lines without exactly five fields are reported with a zero-based line number
	 * and skipped; a non-numeric field throws NumberFormatException.
	 */
	public static void LoadTextures(String textureFile, String mapFile) {

		Texture t = new Texture(Gdx.files.internal(textureFile));
		FileHandle f = Gdx.files.internal(mapFile);

		String map = f.readString();
		String[] lines = map.split("\\r\\n");
		int lineNumber = 0;
		for (String line : lines) {
			String[] values = line.split(",");
			if (values.length != 5) {
				System.out.printf("Error reading from %s line %d - %s",
						mapFile, lineNumber, line);
			} else {
				String txName = values[0];
				txName = txName.replace("'", "");
				int x = Integer.parseInt(values[1]);
				int y = Integer.parseInt(values[2]);
				int w = Integer.parseInt(values[3]);
				int h = Integer.parseInt(values[4]);
				textures.put(txName, new TextureRegion(t, x, y, w, h));
			}
			lineNumber++;
		}
	}

	public static TextureRegion getTx(String name) {
		if (!textures.containsKey(name))
			System.out.printf("Missing Texture : %s\n", name);
		return textures.get(name);
	}

	public static void loadFont(String name, String path, boolean flip) {
		BitmapFont font = new BitmapFont(Gdx.files.internal(path), flip);
		fonts.put(name, font);
	}

	public static BitmapFont getFont(String name) {
		if (!fonts.containsKey(name))
			System.out.printf("Missing font : %s\n", name);
		return fonts.get(name);
	}

}
