/*
 * Builds a tab listing six lessons, each with a play image button named LESSON# plus its
 * zero-based index, laid out two lessons per row. Pressing a button sends the tab id and that name
 * to the owning dialog's onTabEvent.
 */
package com.fenranor.tabla.screens.main.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Array;
import com.kotcrab.vis.ui.widget.VisLabel;
import com.kotcrab.vis.ui.widget.VisTable;
import com.kotcrab.vis.ui.widget.tabbedpane.Tab;

class UILessonsTab extends Tab implements UIEventListener {

    public static final String TAB_ID_LESSONS = "TAB_ID_LESSONS";
    public static final String ID_BTN_CLOSE = "ID_BTN_CLOSE";
    private Array<String> lessonsArray = new Array<String>
            (new String[]{
                    "Lesson 1",
                    "Lesson 2",
                    "Lesson 3",
                    "Lesson 4",
                    "Lesson 5",
                    "Lesson 6",
            });
    private UITabbedDialog uiTabbedDialog;
    private String title;
    private Table content;

    UILessonsTab(String title, UITabbedDialog uiTabbedDialog) {
        // Neither savable nor closable by the user.
        super(false, false);
        this.uiTabbedDialog = uiTabbedDialog;
        this.title = title;

        content = createLessonPanel();
    }

    private Table createLessonPanel() {
        Table root = new Table();
        root.left();

        VisTable table = new VisTable(true);
        VisTable cellTable = null;

        for (int i = 1; i <= lessonsArray.size; i++) {
            cellTable = new VisTable();
            String label = lessonsArray.get(i - 1);
            // The left pad alternates by column: 0 for odd i, 40 for even i, so only the labels in
            // the second column are indented.
            cellTable.add(new VisLabel(label)).pad(10, 40 * ((i - 1) % 2), 10, 40);
            table.add(cellTable);

            // Zero-based, e.g. Lesson 1 gets LESSON#0, which is the video index
            // UICanvas.onLessonEvent reads.
            String id = "LESSON#" + (i - 1);
            ImageButton playButton = UIUtils.newImageButton("spriter/play.png", "spriter/play_pressed.png", id, this);
            cellTable = new VisTable(true);
            cellTable.add(playButton).size(56, 56);

            table.add(cellTable);

            if (i % 2 == 0) {
                // A row break after every second lesson gives two label-and-button pairs per row.
                table.row().grow();
            }
        }


        root.pad(20, 20, 0, 20);
        root.add(table);

        return root;
    }

    @Override
    public void clicked(ChangeListener.ChangeEvent event, Actor actor) {
        // clicked forwards actor.getName(), so the id given to newImageButton must be the name the
        // button reports.
        uiTabbedDialog.onTabEvent(TAB_ID_LESSONS, actor.getName());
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
