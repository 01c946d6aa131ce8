/*
 * Handles the two tabla drum heads. It maps a touch to one of six strike zones and gives feedback
 * by enlarging and restoring the head on the matching side. afterSceneInit caches each zone's
 * entity and Bounds and records each head's starting scale, and the later calls depend on these
 * caches. The side is chosen by whether the zone id contains "Left".
 */
package com.fenranor.tabla.screens.systems;

import com.artemis.BaseSystem;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.fenranor.tabla.components.Bounds;
import com.kotcrab.vis.runtime.component.Invisible;
import com.kotcrab.vis.runtime.component.Tint;
import com.kotcrab.vis.runtime.component.Transform;
import com.kotcrab.vis.runtime.component.VisParticle;
import com.kotcrab.vis.runtime.component.VisSprite;
import com.kotcrab.vis.runtime.component.proto.ProtoVisSprite;
import com.kotcrab.vis.runtime.system.CameraManager;
import com.kotcrab.vis.runtime.system.VisIDManager;
import com.kotcrab.vis.runtime.util.AfterSceneInit;

import cslibgdxutils.CS;

import java.util.HashMap;

public class SpriteSystem extends BaseSystem implements AfterSceneInit {

    ComponentMapper<VisSprite> spriteCm;
    ComponentMapper<Transform> transformCm;
    ComponentMapper<VisParticle> visParticleCm;
    ComponentMapper<Tint> tintCm;
    ComponentMapper<Bounds> boundsCm;
    Bounds bounds;

    VisIDManager idManager;
    CameraManager cameraManager;

    HashMap<String, Entity> entityMap = new HashMap<>();
    HashMap<String, Vector2> headScales = new HashMap<>();
    HashMap<String, Bounds> boundsMap = new HashMap<>();

    /**
     * This factor is applied on touch down, so a head at scale 1.0 grows to 1.02.
     */
    float SCALE_FACTOR = 1.02f;
    ComponentMapper<ProtoVisSprite> spriteComponentMapper;

    private String[] tablaHeads = new String[]{"spriteHeadRight", "spriteHeadLeft"};
    /**
     * The order sets hit priority, because the first zone that contains the point wins.
     */
    private String[] buttons = new String[]{"spriteRightCenter", "spriteRightMid", "spriteRightRing", "spriteLeftCenter", "spriteLeftMid", "spriteLeftRing"};
    private String pressedId;

    @Override
    public void afterSceneInit() {
        for (int i = 0; i < buttons.length; i++) {
            final String id = buttons[i];
            Entity current = idManager.get(id);
            entityMap.put(id, current);
            boundsMap.put(id, boundsCm.get(current));

            // In release builds the zones get zero alpha, so they cannot be seen. They still take
            // hits, because only an Invisible component excludes a zone.
            if(CS.IS_RELEASE) tintCm.get(current).set(0.6f, 0.6f, 0.6f, 0f);
        }

        for (int i = 0; i < tablaHeads.length; i++) {
            final String id = tablaHeads[i];
            Entity current = idManager.get(id);
            Transform transform = transformCm.get(current);

            // These scales are captured once, and touchUpEffect and removeEffects restore the
            // heads to them.
            headScales.put(id, new Vector2(transform.getScaleX(), transform.getScaleY()));
        }

    }

    public String getSpriteId(final Vector3 vector3) {
        // unproject rewrites the caller's vector into world coordinates in place. Each zone is
        // tested with Bounds.containsInCircle, and null means no zone was hit.
        cameraManager.getCamera().unproject(vector3);
        for (int i = 0; i < buttons.length; i++) {
            Entity current = entityMap.get(buttons[i]);
            bounds = boundsMap.get(buttons[i]);
            if (current.getComponent(Invisible.class) == null && bounds.containsInCircle(vector3.x, vector3.y)) {
                return buttons[i];
            }

        }
        return null;
    }


    /**
     * Restores the head on the zone's side to its stored scale, whatever touchDownEffect did
     * before. Any id without "Left" maps to the right head.
     */
    public void touchUpEffect(final String id) {

        String tablaHead = null;
        if (id.contains("Left")) tablaHead = "spriteHeadLeft";
        else tablaHead = "spriteHeadRight";

        Entity current = idManager.get(tablaHead);
        Transform transform = transformCm.get(current);
        transform.setScale(headScales.get(tablaHead).x, headScales.get(tablaHead).y);
    }

    /**
     * Returns both heads to their starting scale and clears the pressed zone.
     */
    public void removeEffects() {

        for(int i = 0; i<buttons.length; i++){
            touchUpEffect(buttons[i]);
        }

        for(int i = 0; i<tablaHeads.length; i++){
            String id = tablaHeads[i];
            Entity current = idManager.get(id);
            Transform transform = transformCm.get(current);
            Vector2 scale = headScales.get(id);
            transform.setScale(scale.x, scale.y);
        }

        pressedId = null;
    }

    /**
     * Scales from the head's current scale rather than its stored one. Two touch-downs without a
     * touch-up therefore compound: 1.0 becomes 1.02 and then 1.0404.
     */
    public void touchDownEffect(final String id) {
        this.pressedId = id;
        String tablaHead = null;
        if (id.contains("Left")) tablaHead = "spriteHeadLeft";
        else tablaHead = "spriteHeadRight";

        Entity current = idManager.get(tablaHead);
        Transform transform = transformCm.get(current);
        float sx = transform.getScaleX();
        float sy = transform.getScaleY();

        CS.debug(tablaHead + sx + ", " + sy);
        transform.setScale(sx * SCALE_FACTOR, sy * SCALE_FACTOR);
    }

    public boolean isPressed(String id){
        CS.debug(pressedId + ", " + id);
        // A null id matches only when nothing is pressed. Otherwise the result is true only for
        // the id last passed to touchDownEffect.
        return id != null ? id.equals(pressedId) : pressedId == null;
    }


    @Override
    protected void processSystem() {

    }
}
