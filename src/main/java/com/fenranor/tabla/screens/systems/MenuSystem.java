/*
 * Tracks the menu buttons of a VisUI runtime scene: it hit-tests touches against them, darkens the
 * pressed one and swaps the record button's image. afterSceneInit caches each button's entity and
 * Bounds by VisID. The other methods read those caches, so afterSceneInit must run first. The
 * mappers, idManager and cameraManager are filled in by Artemis injection.
 */
package com.fenranor.tabla.screens.systems;

import aurelienribon.tweenengine.TweenManager;

import com.artemis.BaseSystem;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector3;
import com.fenranor.tabla.components.Bounds;
import com.kotcrab.vis.runtime.component.Invisible;
import com.kotcrab.vis.runtime.component.Tint;
import com.kotcrab.vis.runtime.component.Transform;
import com.kotcrab.vis.runtime.component.VisParticle;
import com.kotcrab.vis.runtime.component.VisSprite;
import com.kotcrab.vis.runtime.component.VisText;
import com.kotcrab.vis.runtime.system.CameraManager;
import com.kotcrab.vis.runtime.system.VisIDManager;
import com.kotcrab.vis.runtime.util.AfterSceneInit;

import java.util.HashMap;

public class MenuSystem extends BaseSystem implements AfterSceneInit {
    public static final String BUTTON_LIST = "spriteButtonList";
    public static final String BUTTON_RECORD_AUDIO = "spriteButtonRecord";
    public static final String BUTTON_SETTINGS = "spriteButtonSettings";

    TweenManager tweenManager = new TweenManager();
    VisIDManager idManager;
    CameraManager cameraManager;

    ComponentMapper<VisParticle> visParticleCm;
    ComponentMapper<Transform> transformCm;
    ComponentMapper<Tint> tintCm;
    ComponentMapper<Bounds> boundsCm;
    ComponentMapper<VisText> visTextCm;


    /**
     * Scratch field that is overwritten on every hit test, so it holds the Bounds of the last
     * button checked.
     */
    Bounds bounds;

    ComponentMapper<VisSprite> spriteCm;

    TextureRegion offTR = null;
    TextureRegion onTR = null;

    /**
     * The order sets hit-test priority, because getSpriteId returns the first listed button that
     * matches.
     */
    private String[] buttons = new String[]{"spriteEffect1", "spriteEffect2", "spriteEffect3", "spriteEffect4", BUTTON_SETTINGS, BUTTON_LIST, BUTTON_RECORD_AUDIO};
    private String pressedId;

    HashMap<String, Entity> entityMap = new HashMap<>();
    HashMap<String, Bounds> boundsMap = new HashMap<>();

    @Override
    public void afterSceneInit() {
        for (int i = 0; i < buttons.length; i++) {
            final String id = buttons[i];
            Entity current = idManager.get(id);
            entityMap.put(id, current);
            boundsMap.put(id, boundsCm.get(current));
            updateConfig(0);
        }

        // offTR is the record button's region as authored in the scene, and onTR is taken from the
        // "spriteButtonOn" entity. setRecordingButtonState swaps between these two.
        offTR = spriteCm.get(entityMap.get(BUTTON_RECORD_AUDIO)).getRegion();
        onTR = spriteCm.get(idManager.get("spriteButtonOn")).getRegion();
    }


    public String getSpriteId(final Vector3 vector3) {
        // unproject rewrites the caller's screen vector into world coordinates in place, so the
        // vector is changed after this call. Buttons with an Invisible component are skipped, and
        // null means no button was hit.
        cameraManager.getCamera().unproject(vector3);
        for (int i = 0; i < buttons.length; i++) {
            Entity current = entityMap.get(buttons[i]);
            bounds = boundsMap.get(buttons[i]);

            if (current.getComponent(Invisible.class) == null && bounds.contains(vector3.x, vector3.y)) {
                return buttons[i];
            }
        }
        return null;
    }

    public void touchUpEffect(final String id) {
        Entity current = entityMap.get(id);
        // A full white tint leaves the sprite's colors unchanged, which undoes the darkening from
        // touchDownEffect.
        tintCm.get(current).set(1f, 1f, 1f, 1f);
    }

    public void removeEffects() {
        for(int i = 0; i<buttons.length; i++) {
            touchUpEffect(buttons[i]);
        }

        pressedId = null;
    }

    public void touchDownEffect(final String id) {
        this.pressedId = id;
        Entity current = entityMap.get(id);
        // A tint of 0.7 multiplies the sprite's colors down to 70% brightness and keeps it fully
        // opaque.
        tintCm.get(current).set(0.7f, 0.7f, 0.7f, 1f);
    }

    public boolean isPressed(String id){
        // id must not be null. The result is true only for the id last passed to touchDownEffect
        // that removeEffects has not yet cleared.
        return id.equals(pressedId);
    }

    public void updateConfig(int index) {
    }

    public void setRecordingButtonState(boolean on){
        Entity current = entityMap.get(BUTTON_RECORD_AUDIO);
        VisSprite sprite = spriteCm.get(current);

        if(on){
            sprite.setRegion(onTR);
        }
        else sprite.setRegion(offTR);
    }


    @Override
    protected void processSystem() {
    }

}
