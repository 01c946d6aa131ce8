/*
 * Builds a tab with one text button per background loop, two per row, plus a Stop Playback button
 * below them. When a button fires a change event, its name goes with the tab id to the owning
 * dialog's onTabEvent; loop names are file names that UICanvas.onLoopEvent plays.
 */
package com.fenranor.tabla.screens.main.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Array;
import com.kotcrab.vis.ui.widget.VisTable;
import com.kotcrab.vis.ui.widget.VisTextButton;
import com.kotcrab.vis.ui.widget.tabbedpane.Tab;

class UILoopsTab extends Tab implements UIEventListener {

    public static final String TAB_ID_LOOPS = "TAB_LOOPS";
    public static final String ID_BTN_CLOSE = "ID_BTN_CLOSE";
    /**
     * Same string as UIRecordingsTab.ID_BTN_STOP_PLAYBACK, so either stop button produces the same
     * name.
     */
    public static final String ID_BTN_STOP = "ID_BTN_STOP_PLAYBACK";
    /**
     * Display captions; the caption at position p, counting from 0, maps to file LOOP#(p+1).ogg.
     */
    private Array<String> loopsArray = new Array<String>
            (new String[]{
                    "Flute with Tanpura",
                    "Meditation (Sitar)",
                    "Eagle Feather",
                    "Native Spirit",
                    "Mountain Joy(Sitar)",
                    "Cimbalom",
                    "Dhol Sarangi",
                    "Hilly Area"
            });

    private UITabbedDialog uiTabbedDialog;
    private String title;
    private UIChangeListener uiChangeListener;
    private Table content;

    UILoopsTab(String title, UITabbedDialog uiTabbedDialog) {
        super(false, false);
        this.uiTabbedDialog = uiTabbedDialog;
        this.title = title;
        this.uiChangeListener = new UIChangeListener(this);

        this.content = createLoopsPanel();
    }

    private VisTable createLoopsPanel() {
        VisTable root = new VisTable(true);
        root.left();

        VisTable table = new VisTable(true);
        VisTextButton button = null;

        for (int i = 1; i <= loopsArray.size; i++) {
            String label = loopsArray.get(i - 1);
            button = new VisTextButton(label, uiChangeListener);
            // Numbering starts at 1, e.g. the first caption gets LOOP#1.ogg, so loop files must be
            // numbered from 1 in caption order.
            button.setName("LOOP#" + i + ".ogg");
            button.pad(10, 20, 10, 10);
            table.add(button).grow();

            // A row break after every even index gives two buttons per row.
            if (i % 2 == 0) {
                table.row().grow();
            }
        }

        VisTable table2 = new VisTable(true);
        table2.right();
        button = new VisTextButton("Stop Playback", uiChangeListener);
        button.setName(ID_BTN_STOP);
        // The stop button sits alone in a right-aligned table under the grid.
        table2.add(button).expand().grow().pad(10, 0, 0, 10);

        root.pad(10, 20, 10, 20);
        root.add(table).grow().expand().row();
        root.add(table2);

        return root;
    }

    @Override
    public void clicked(ChangeListener.ChangeEvent event, Actor actor) {
        uiTabbedDialog.onTabEvent(TAB_ID_LOOPS, actor.getName());
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    @Override
    public Table getContentTable() {
        return content;
    }
}
