package com.fenranor.tabla.screens.systems;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.EntitySystem;
import com.fenranor.tabla.components.Bounds;
import com.kotcrab.vis.runtime.component.Transform;
import com.kotcrab.vis.runtime.component.VisSprite;
import com.kotcrab.vis.runtime.util.AfterSceneInit;

/**
 * Gives each sprite its Bounds, from its position and its scaled size. It must come before the
 * systems that look the Bounds up in their own afterSceneInit.
 */
public class BoundsSystem extends EntitySystem implements AfterSceneInit {
    private ComponentMapper<Transform> transformCm;
    private ComponentMapper<VisSprite> spriteCm;

    public BoundsSystem() {
        super(Aspect.all(Transform.class, VisSprite.class));
    }

    @Override
    public void afterSceneInit() {
        for (Entity e : getEntities()) {
            Transform transform = transformCm.get(e);
            VisSprite sprite = spriteCm.get(e);
            e.edit().create(Bounds.class).set(transform.getX(), transform.getY(),
                    sprite.getWidth() * transform.getScaleX(), sprite.getHeight() * transform.getScaleY());
        }
    }

    @Override
    protected void processSystem() {
    }
}
