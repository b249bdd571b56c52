/*
 * Loads three music objects and fifteen sound objects, whose file names come from mp3/mp3.xml,
 * into two shared static lists and plays them by list index. It also runs a stepwise volume fade.
 * changeState picks a mode (Start, Close or Switch), derives a per-step amount and sets fading.
 * Each call to update then moves the volume one step through updateStart, updateClose or
 * updateSwitch until fading is cleared. The enabled flag gates every playback path. loadTracks
 * must run before any method that indexes the lists, and after dispose it must run again.
 */
package com.ixbenex.gdl.engine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.ac;

import java.util.LinkedList;
import java.util.List;

public class AudioManager {
    protected static List<com.badlogic.gdx.b.a> musics = new LinkedList<com.badlogic.gdx.b.a>();
    protected static List<com.badlogic.gdx.b.b> sounds = new LinkedList<com.badlogic.gdx.b.b>();
    private static GameData data;
    /**
     * Index into musics that the play, fade, pause and resume methods all act on.
     */
    private static int currentTrack;


    public static boolean enabled = true;

    /**
     * Each step calls e() on the previous child and then d() with the next name, and reaches
     * "Sound" via e().e(). The order in which items are added fixes the indices: musics 0..2 hold
     * m1..m3, and sounds 0..14 hold s1..s15.
     */
    public static void loadTracks() {

        ConfigReader configReader = new ConfigReader();
        configReader.setFileName("mp3/mp3.xml");
        ac.a element = configReader.getElement("Music");

        ac.a child = element.d("m1");
        String yinyue1 = child.a("name");
        com.badlogic.gdx.b.a music = Gdx.audio.b(Gdx.files.b(yinyue1));
        music.a(true);
        musics.add(music);

        child = child.e().d("m2");
        String yinyue2 = child.a("name");
        music = Gdx.audio.b(Gdx.files.b(yinyue2));
        music.a(true);
        musics.add(music);


        child = child.e().d("m3");
        String yinyue3 = child.a("name");
        music = Gdx.audio.b(Gdx.files.b(yinyue3));
        music.a(true);
        musics.add(music);


        child = child.e().e().d("Sound").d("s1");
        String shengjin1 = child.a("name");
        com.badlogic.gdx.b.b sound = Gdx.audio.a(Gdx.files.b(shengjin1));
        sounds.add(sound);

        child = child.e().d("s2");
        String shengjin2 = child.a("name");
        sound = Gdx.audio.a(Gdx.files.b(shengjin2));
        sounds.add(sound);

        child = child.e().d("s3");
        String shengjin3 = child.a("name");
        sound = Gdx.audio.a(Gdx.files.b(shengjin3));
        sounds.add(sound);

        child = child.e().d("s4");
        String shengjin4 = child.a("name");
        sound = Gdx.audio.a(Gdx.files.b(shengjin4));
        sounds.add(sound);

        child = child.e().d("s5");
        String shengjin5 = child.a("name");
        sound = Gdx.audio.a(Gdx.files.b(shengjin5));
        sounds.add(sound);

        child = child.e().d("s6");
        String shengjin6 = child.a("name");
        sound = Gdx.audio.a(Gdx.files.b(shengjin6));
        sounds.add(sound);

        child = child.e().d("s7");
        String shengjin7 = child.a("name");
        sound = Gdx.audio.a(Gdx.files.b(shengjin7));
        sounds.add(sound);

        child = child.e().d("s8");
        String shengjin8 = child.a("name");
        sound = Gdx.audio.a(Gdx.files.b(shengjin8));
        sounds.add(sound);

        child = child.e().d("s9");
        String shengjin9 = child.a("name");
        sound = Gdx.audio.a(Gdx.files.b(shengjin9));
        sounds.add(sound);

        child = child.e().d("s10");
        String shengjin10 = child.a("name");
        sound = Gdx.audio.a(Gdx.files.b(shengjin10));
        sounds.add(sound);

        child = child.e().d("s11");
        String shengjin11 = child.a("name");
        sound = Gdx.audio.a(Gdx.files.b(shengjin11));
        sounds.add(sound);

        child = child.e().d("s12");
        String shengjin12 = child.a("name");
        sound = Gdx.audio.a(Gdx.files.b(shengjin12));
        sounds.add(sound);

        child = child.e().d("s13");
        String shengjin13 = child.a("name");
        sound = Gdx.audio.a(Gdx.files.b(shengjin13));
        sounds.add(sound);

        child = child.e().d("s14");
        String shengjin14 = child.a("name");
        sound = Gdx.audio.a(Gdx.files.b(shengjin14));
        sounds.add(sound);

        child = child.e().d("s15");
        String shengjin15 = child.a("name");
        sound = Gdx.audio.a(Gdx.files.b(shengjin15));
        sounds.add(sound);

    }

    /**
     * currentTrack is stored before the range check, so an out-of-range value is kept even though
     * nothing plays.
     */
    public static void playMusic(int track) {
        currentTrack = track;
        if (currentTrack >= 0 && currentTrack < musics.size())
        {
            if (enabled) {

                musics.get(currentTrack).a(musicVolume);
                musics.get(currentTrack).a();
            }
        }

    }

    /**
     * With shengji true the sound one index higher plays, so playSound(0, true) plays s2 and
     * playSound(0, false) plays s1. Neither branch checks the range.
     */
    public static void playSound(int track, boolean shengji) {
        if (enabled)
        {
            if (shengji) {

                sounds.get(track + 1).a(soundVolume);


            } else sounds.get(track).a(soundVolume);


        }


    }

    public static void setData(GameData data) {
        AudioManager.data = data;
    }

    public static float musicVolume = 0.88f;
    public static float soundVolume = 1.0f;
    public static float stepCount;

    public enum State {Close, Start, Switch}

    private static State state = State.Start;
    private static float fadeTarget;
    private static float fadeStep;
    /**
     * Working volume shared by all fade modes. Start begins it at 0, while Close and Switch begin
     * it at fadeTarget.
     */
    private static float volume;
    public static boolean fading = false;
    private static int queuedTrack;
    private static int startTrack;

    /**
     * Starts a fade of the current music over the given number of update steps.
     */
    public static void changeState(State state, int time, int trackNum) {
        AudioManager.state = state;
        stepCount = time;

        fadeTarget = musicVolume;
        fadeStep = musicVolume / time;

        if (state == State.Start) {
            if (!enabled) {
                musics.get(currentTrack).d(); // stop
                currentTrack = trackNum;
                return;
            }

            // startTrack is never assigned in this class, so it stays 0 and this check passes
            // whenever musics is non-empty.
            if (startTrack >= 0 && startTrack < musics.size()) {
                if (musics.get(currentTrack).e()) {
                    musics.get(currentTrack).d(); // stop
                }

                currentTrack = trackNum;
                volume = 0;
                musics.get(currentTrack).a(volume);      //setVolume
                musics.get(currentTrack).a();        //play
                fading = true;
            }
        } else if (state == State.Close) {

            if (!enabled) {
                musics.get(currentTrack).d();   // stop
                return;
            }

            if (musics.get(currentTrack).e()) {   // isPlaying
                volume = fadeTarget;
                fading = true;
            }
        } else if (state == State.Switch) {
            if (!enabled) {
                musics.get(currentTrack).d(); // stop
                currentTrack = trackNum;
                return;
            }

            if (musics.get(currentTrack).e()) {
                // The new track is only queued here; updateSwitch starts it once the old one has
                // faded to 0.
                queuedTrack = trackNum;
                volume = fadeTarget;
                musics.get(currentTrack).a(volume);          //setVolume
                fading = true;
                // Resetting the flag makes updateSwitch begin with the fade-down phase even if an
                // earlier switch was left halfway.
                switching = false;
            }
        }
    }

    /**
     * Phase flag for updateSwitch: false means fading the old track down, true means raising the
     * queued one.
     */
    private static boolean switching = false;

    /**
     * If the track is not playing, the volume does not change and fading stays true, so the fade
     * resumes once it plays.
     */
    private static void updateStart() {
        if (musics.get(currentTrack).e()) {

            volume += fadeStep;
            if (volume >= fadeTarget) {
                volume = fadeTarget;
                fading = false;
            }
            musics.get(currentTrack).a(volume);

        }
    }

    /**
     * Clamps at 0, applies that volume and stops the track. A track that is not playing ends the
     * fade at once.
     */
    private static void updateClose() {
        if (musics.get(currentTrack).e()) {

            volume -= fadeStep;
            if (volume <= 0) {
                volume = 0;

                fading = false;
                musics.get(currentTrack).a(volume);
                musics.get(currentTrack).d();
            }
        } else fading = false;
    }

    /**
     * Phase one lowers the current track to 0, stops it and starts the queued one. Phase two
     * raises the queued track's volume to the target. If the current track is not playing, phase
     * one is skipped.
     */
    private static void updateSwitch() {
        if (switching) {
            volume += fadeStep;

            if (volume >= fadeTarget) {
                volume = fadeTarget;
                fading = false;
                switching = false;
                // currentTrack points to the old track until the queued one reaches full volume,
                // so calls made during the switch still act on the old track.
                currentTrack = queuedTrack;
            }
            musics.get(queuedTrack).a(volume);
        }

        else {
            if (musics.get(currentTrack).e()) {
                volume -= fadeStep;

                if (volume <= 0) {
                    volume = 0;
                    switching = true;
                    musics.get(currentTrack).d();  //stop
                    musics.get(queuedTrack).a(); //play
                }

                // On the step that reaches 0, this still targets the old, now stopped track. The
                // queued track's volume is first set on the next update, from fadeStep upward.
                musics.get(currentTrack).a(volume);
            } else {
                switching = true;
                musics.get(queuedTrack).a();          //play
            }
        }
    }

    /**
     * Does nothing while disabled or when no fade is running, so a fade that started before
     * enabled turned false stays paused.
     */
    public static void update() {
        if (!enabled) return;

        if (fading) {
            switch (state) {
                case Start:
                    updateStart();
                    break;

                case Close:
                    updateClose();
                    break;

                case Switch:
                    updateSwitch();
                    break;
            }
        }
    }

    /**
     * Same as playSound(track, false).
     */
    public static void playEffect(int track) {
        if (enabled) {
            sounds.get(track).a(soundVolume);
        }

    }

    /**
     * Leaves both lists empty, so any later call that indexes them throws
     * IndexOutOfBoundsException until loadTracks runs again.
     */
    public static void dispose() {
        for (com.badlogic.gdx.b.a music : musics) {
            if (music.e()) {    // 音乐正在播放
                music.d();  // 停止音乐
            }

            music.c();
        }

        for (com.badlogic.gdx.b.b sound : sounds) {
            sound.c();
        }

        musics.clear();
        sounds.clear();
    }

    /**
     * Restores musicVolume directly and skips any fade that was running. When disabled, it makes
     * the same b() call that pause makes.
     */
    public static void resume() {
        if (enabled) {
            if (state != State.Close) {
                musics.get(currentTrack).a(musicVolume);        //setVolume
                musics.get(currentTrack).a();       //play
            }
        } else musics.get(currentTrack).b();
    }

    public static void pause() {
        if (enabled)
            musics.get(currentTrack).b();
    }

    /**
     * Calls play only when the current track is not playing, so a track that is already playing is
     * not restarted.
     */
    public static void resumeIfStopped() {
        if (enabled && (!musics.get(currentTrack).e()))
            musics.get(currentTrack).a();      //play
    }
}
