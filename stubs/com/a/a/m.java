// Stand-in for the Spine runtime's SkeletonJson: reads the animations and events of a skeleton file and finds its regions in the atlas.
package com.a.a;

import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class m {
    private final com.badlogic.gdx.graphics.g2d.h atlas;
    private float scale = 1;

    public m(com.badlogic.gdx.graphics.g2d.h atlas) {
        this.atlas = atlas;
    }

    public void a(float scale) {
        // Kept but never read in this stub; the real SkeletonJson scales bone and attachment
        // positions by it.
        this.scale = scale;
    }

    /**
     * In this stub only animation lengths and events are read, and no bones, slots or attachments
     * are built, unlike the real SkeletonJson. Region attachments are still checked against the
     * atlas.
     */
    public l a(com.badlogic.gdx.c.a file) {
        l data = new l();
        try {
            JSONObject root = new JSONObject(file.readString());
            JSONObject skins = root.optJSONObject("skins");
            for (String skin : keys(skins)) {
                JSONObject slots = skins.getJSONObject(skin);
                for (String slot : keys(slots)) {
                    JSONObject attachments = slots.getJSONObject(slot);
                    for (String name : keys(attachments)) {
                        JSONObject attachment = attachments.getJSONObject(name);
                        String path = attachment.optString("path", name);
                        if (attachment.optString("type", "region").equals("region") && atlas.a(path) == null)
                            throw new RuntimeException("Region not found in atlas: " + path);
                    }
                }
            }
            for (String name : keys(root.optJSONObject("events"))) data.events.put(name, new h(name));
            JSONObject animations = root.optJSONObject("animations");
            for (String name : keys(animations)) {
                JSONObject json = animations.getJSONObject(name);
                l.Animation animation = new l.Animation(lastTime(json));
                JSONArray events = json.optJSONArray("events");
                for (int i = 0; events != null && i < events.length(); i++) {
                    JSONObject event = events.getJSONObject(i);
                    h eventData = data.events.get(event.getString("name"));
                    if (eventData == null) throw new RuntimeException("Event not found: " + event.getString("name"));
                    animation.events.add(new g((float) event.optDouble("time", 0), eventData));
                }
                animation.events.sort((x, y) -> Float.compare(x.time, y.time));
                data.animations.put(name, animation);
            }
        } catch (JSONException e) {
            throw new RuntimeException("Error reading skeleton file: " + file.path(), e);
        }
        return data;
    }

    private static Iterable<String> keys(JSONObject json) {
        return json == null ? List.of() : json::keys;
    }

    /** The largest "time" value anywhere inside the given JSON value, 0 when there is none. */
    private static float lastTime(Object json) throws JSONException {
        float last = 0;
        if (json instanceof JSONObject o) {
            for (String key : keys(o))
                last = Math.max(last, key.equals("time") ? (float) o.getDouble(key) : lastTime(o.get(key)));
        } else if (json instanceof JSONArray a) {
            for (int i = 0; i < a.length(); i++) last = Math.max(last, lastTime(a.get(i)));
        }
        return last;
    }
}
