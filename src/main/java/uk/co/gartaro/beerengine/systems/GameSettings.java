/*
 * Keeps ten high scores in libGDX preferences, along with two control settings. On construction,
 * if no "Scores" flag is stored, it seeds ten default entries and saves them; otherwise it reads
 * entries 1 to 10 back in order. SaveScores writes the first ten entries as Score_n and Name_n,
 * with n from 1, sets the flag, then flushes.
 */
package uk.co.gartaro.beerengine.systems;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import java.util.ArrayList;

// Contain all the game's settings for major systems,
public class GameSettings {

    public ArrayList<HighScore> scores = new ArrayList<HighScore>();

    public GameSettings() {
        Systems.Settings = this;
        Preferences prefs = Gdx.app.getPreferences("lagertron");
        if (!prefs.contains("Scores")) {
            // Each entry is inserted at the front, so the list runs from 10000 down to 1000,
            // highest first.
            for (int i = 1; i < 11; i++) {
                // Creating the inner HighScore through Systems.Settings works because the
                // constructor assigned this object to it first.
                scores.add(0, Systems.Settings.new HighScore(i * 1000, "PLAYER ONE"));
            }
            SaveScores();
        } else {
            for (int i = 1; i < 11; i++) {
                String name = prefs.getString(String.format("Name_%d", i));
                int score = prefs.getInteger(String.format("Score_%d", i));
                HighScore hiscore = new HighScore(score, name);
                scores.add(hiscore);
            }
        }
    }

   public class HighScore {
        public HighScore(int score, String name) {
            this.Score = score;
            this.Name = name;
        }

        public int Score;
        public String Name;
    }

    public void SaveScores() {
        Preferences prefs = Gdx.app.getPreferences("lagertron");
        prefs.putBoolean("Scores", true);

        // The list must hold at least ten entries, or get throws; any entries after the tenth are
        // not saved.
        for (int i = 0; i < 10; i++) {
            HighScore score = scores.get(i);
            prefs.putInteger(String.format("Score_%d", i + 1), score.Score);
            prefs.putString(String.format("Name_%d", i + 1), score.Name);
        }
        prefs.flush();
    }

    public boolean AutoFire = false;
    public boolean ReverseSticks = false;
}
