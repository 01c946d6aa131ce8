/*
 * Builds a tab with two select boxes, one per drum side, stacked in a vertical split pane. The
 * left box offers Ghe and Ke, the right offers Tun and Te, and each list starts with a placeholder
 * entry. Choosing a real entry sends the tab id and the chosen text to the owning dialog's
 * onTabEvent; choosing the placeholder sends nothing.
 */
package com.fenranor.tabla.screens.main.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.kotcrab.vis.ui.widget.VisSelectBox;
import com.kotcrab.vis.ui.widget.VisSplitPane;
import com.kotcrab.vis.ui.widget.VisTable;
import com.kotcrab.vis.ui.widget.tabbedpane.Tab;

public class UISoundTab extends Tab implements UIEventListener {

    public static final String TAB_ID_SOUND = "TAB_ID_SOUND";
    public static final String ID_BTN_CLOSE = "ID_BTN_CLOSE";

    private UITabbedDialog uiTabbedDialog;
    private UIChangeListener uiChangeListener;
    private String title;
    private Table content;

    UISoundTab(String title, UITabbedDialog uiTabbedDialog) {
        super(false, false);
        this.uiTabbedDialog = uiTabbedDialog;
        this.uiChangeListener = new UIChangeListener(this);
        this.title = title;

        this.content = createSoundPanel();
    }

    private VisTable createSoundPanel() {
        VisTable leftTable = UIUtils.newTable(true, UIUtils.DIR.CENTER);
        leftTable.add(UIUtils.newLabel("Left (Bahina)"));

        leftTable.row().colspan(2);
        leftTable.add(UIUtils.newLabel("Syahi")).left();

        VisSelectBox<String> selectBox = new VisSelectBox<>();
        selectBox.setName(DRUMS.ID_LEFT_DRUM.toString());
        // Items are set before the listener is added, so the initial selection of the placeholder
        // does not reach clicked.
        selectBox.setItems("-----",
                "Ghe",
                "Ke");
        selectBox.addListener(uiChangeListener);

        leftTable.add(selectBox).left();
        leftTable.row().left().grow().expand();

        VisTable rightTable = UIUtils.newTable(true, UIUtils.DIR.CENTER);
        rightTable.add(UIUtils.newLabel("Right (Dahina)"));

        rightTable.row().colspan(2);
        rightTable.add(UIUtils.newLabel("Syahi")).left();
        selectBox = new VisSelectBox<>();
        selectBox.setItems("-----",
                "Tun",
                "Te");
        selectBox.setName(DRUMS.ID_RIGHT_DRUM.toString());
        selectBox.addListener(uiChangeListener);

        rightTable.add(selectBox).left();
        rightTable.row().grow().expand();

        // true makes the split pane vertical, with the left drum above the right drum.
        VisSplitPane splitPane = new VisSplitPane(leftTable, rightTable, true);
        VisTable root = UIUtils.newTable(true, UIUtils.DIR.LEFT);
        root.add(splitPane).fill().expand();

        return root;
    }

    @Override
    public void clicked(ChangeListener.ChangeEvent event, Actor actor) {
        // The cast holds because this listener is added only to the two select boxes.
        String value = ((VisSelectBox<String>)actor).getSelected();

        if (value.equals("-----")) {
            return;
        }
        // The value sent is the entry text, e.g. Tun, not the box name, so the receiver can tell
        // the two sides apart only by the entry.
        uiTabbedDialog.onTabEvent(TAB_ID_SOUND, value);
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    @Override
    public Table getContentTable() {
        return content;
    }

    /**
     * The select boxes are named after these constants through toString, e.g. ID_LEFT_DRUM.
     */
    public enum  DRUMS {
        ID_RIGHT_DRUM,
        ID_LEFT_DRUM
    }
}
