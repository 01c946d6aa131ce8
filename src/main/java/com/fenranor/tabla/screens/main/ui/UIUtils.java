/*
 * Static factories for the VisUI and scene2d widgets used by the dialogs. Each button gets its id
 * as its actor name, which lets a shared listener tell which one fired. Image buttons forward
 * their change events to a UIEventListener.
 */
package com.fenranor.tabla.screens.main.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.kotcrab.vis.ui.widget.VisLabel;
import com.kotcrab.vis.ui.widget.VisTable;
import com.kotcrab.vis.ui.widget.VisTextButton;

public class UIUtils {

    public static VisTextButton newTextButton(String title, String id, UIChangeListener uiChangeListener) {
        VisTextButton button = new VisTextButton(title, uiChangeListener);
        button.setName(id);
        return button;
    }

    public static VisLabel newLabel(String title) {
        return new VisLabel(title);
    }

    /**
     * align is compared by identity with the DIR constants, so null or any other enum value leaves
     * the table's default alignment.
     */
    public static VisTable newTable(boolean refresh, Enum align) {
        VisTable table = new VisTable(refresh);

        if (align == DIR.CENTER) table.center();
        if (align == DIR.LEFT) table.left();
        if (align == DIR.RIGHT) table.right();

        return table;
    }

    /**
     * Every call loads two new Textures from internal files, one drawn when the button is up and
     * one when it is pressed. Both paths must exist, or Texture construction throws.
     */
    public static ImageButton newImageButton(String normalImagePath, String pressedImagePath, String id, final UIEventListener uiEventListener) {

        ImageButton imageButton = new ImageButton(
                new TextureRegionDrawable(new TextureRegion(new Texture(Gdx.files.internal(normalImagePath)))),
                new TextureRegionDrawable(new TextureRegion(new Texture(Gdx.files.internal(pressedImagePath))))
        );

        imageButton.setName(id);

        imageButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                uiEventListener.clicked(event, actor);
            }
        });
        return imageButton;
    }

    enum DIR {
        RIGHT, LEFT, CENTER
    }

}
