// Stand-in for the Spine runtime's SkeletonData: the animations and events read from a skeleton file.
package com.a.a;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class l {
    final Map<String, Animation> animations = new LinkedHashMap<>();
    final Map<String, h> events = new LinkedHashMap<>();

    /** An animation: its length (its last key time) and its events in time order. */
    static final class Animation {
        final float duration;
        final List<g> events = new ArrayList<>();

        Animation(float duration) {
            this.duration = duration;
        }
    }
}
