// Stand-in for the Spine runtime's AnimationState: plays animations on tracks by time and calls the listeners' event and complete callbacks.
package com.a.a;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class b {
    private final c data;
    private final Map<Integer, TrackEntry> tracks = new TreeMap<>();
    private final List<a> listeners = new ArrayList<>();

    public b(c data) {
        this.data = data;
    }

    public void a(int track, String name, boolean loop) {
        l.Animation animation = data.data.animations.get(name);
        if (animation == null) throw new IllegalArgumentException("Animation not found: " + name);
        tracks.put(track, new TrackEntry(animation, loop));
    }

    public void a(a listener) {
        listeners.add(listener);
    }

    public void a(float delta) {
        // A callback may set a new animation on a track: the old entry then stops here.
        for (Integer track : tracks.keySet().toArray(new Integer[0])) {
            TrackEntry e = tracks.get(track);
            float to = e.time + delta, end = e.animation.duration;
            while (!e.done && tracks.get(track) == e) {
                float stop = Math.min(to, end);
                for (g event : e.animation.events)
                    if (event.time > e.last && event.time <= stop && tracks.get(track) == e)
                        for (a listener : listeners) listener.a(track, event);
                e.last = e.time = stop;
                if (to < end || tracks.get(track) != e) break;
                e.loops++;
                for (a listener : listeners) listener.a(track, e.loops);
                if (!e.loop) {
                    e.done = true;
                } else {
                    to -= end;
                    e.time = 0;
                    e.last = -1;
                    if (end <= 0) break;
                }
            }
        }
    }

    /**
     * Empty in this stub, so the skeleton is never posed; the real AnimationState's apply sets the
     * skeleton's bones and slots from its tracks.
     */
    public void a(k skeleton) {
    }

    static final class TrackEntry {
        final l.Animation animation;
        final boolean loop;
        float time, last = -1;
        int loops;
        boolean done;

        TrackEntry(l.Animation animation, boolean loop) {
            this.animation = animation;
            this.loop = loop;
        }
    }

    public interface a {
        void a(int trackIndex);

        void b(int trackIndex);

        void a(int trackIndex, int loopCount);

        void a(int trackIndex, g event);
    }
}
