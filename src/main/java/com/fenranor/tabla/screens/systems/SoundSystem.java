/*
 * Plays cached sounds for touched sprites. afterSceneInit indexes every entity that has a VisSound
 * by its VisID, and it builds a table from touch keys to sound ids. playOneShot looks the key up
 * in that table and then finds the sound in the index. setConfig remaps a key after
 * initialization.
 */
package com.fenranor.tabla.screens.systems;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.EntitySystem;
import com.kotcrab.vis.runtime.component.Transform;
import com.kotcrab.vis.runtime.component.VisID;
import com.kotcrab.vis.runtime.component.VisSound;
import com.kotcrab.vis.runtime.system.VisIDManager;
import com.kotcrab.vis.runtime.util.AfterSceneInit;

import cslibgdxutils.CS;

import java.util.HashMap;

public class SoundSystem extends EntitySystem implements AfterSceneInit {
    private HashMap<String, VisSound> effectMap;
    private HashMap<String, String> soundConfig;

    public SoundSystem() {
        super(Aspect.all(VisSound.class));
    }

    @Override
    public void afterSceneInit() {
        effectMap = new HashMap<>();

        // Entities without a VisID are skipped silently, and an empty id is only logged. If two
        // entities share an id, the last one seen is kept.
        for (Entity e : getEntities()) {
            VisID visID = visIDCm.get(e);
            if (visID != null) {
                if (visID.id != null && visID.id.length() > 0) {
                    effectMap.put(visID.id, soundCm.get(e));
                } else {
                    CS.debug("Cannot cache sounds");
                }
            }
        }

        // Each key is "0-" followed by a sprite id, so a caller passes, for example,
        // "0-spriteRightMid" to play soundRightTa.
        soundConfig = new HashMap<String, String>() {
            {
                put("0-spriteRightCenter", "soundRightTun");
                put("0-spriteRightMid", "soundRightTa");
                put("0-spriteRightRing", "soundRightNa");

                put("0-spriteLeftCenter", "soundLeftGhe");
                put("0-spriteLeftMid", "soundLeftDha");
                put("0-spriteLeftRing", "soundLeftDhin");

                put("0-spriteEffect1", "soundEffect1");
                put("0-spriteEffect2", "soundEffect2");
                put("0-spriteEffect3", "soundEffect3");
                put("0-spriteEffect4", "soundEffect4");
            }
        };
    }

    /**
     * Both lookups must succeed: an unknown touchId, or a sound id with no cached VisSound, ends
     * in a NullPointerException. stop is called before play on the same sound.
     */
    public void playOneShot(String touchId) {
        String eId = soundConfig.get(touchId);
        effectMap.get(eId).stop();
        effectMap.get(eId).play();
    }

    @Override
    protected void processSystem() {
    }

    private ComponentMapper<Transform> transformCm;
    private ComponentMapper<VisID> visIDCm;
    private ComponentMapper<VisSound> soundCm;

    private VisIDManager idManager;

    /**
     * Adds or replaces one mapping. soundConfig only exists after afterSceneInit has run.
     */
    public void setConfig(String id, String soundId) {
        soundConfig.put(id, soundId);
    }
}
