/*
 * Builds a tab listing the recordings reported by CS.csAudioRecorder, each with a play button and
 * a share image button, plus a Stop Playback button. Button names go with the tab id to the owning
 * UITabbedListDialog's onTabEvent. A recording button's name is the recording name itself, which
 * UICanvas.onRecordingsEvent passes to playRecording. The list is read once, when the tab is
 * constructed, so recordings made later appear only in a newly built tab.
 */
package com.fenranor.tabla.screens.main.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Array;
import com.kotcrab.vis.ui.widget.VisTable;
import com.kotcrab.vis.ui.widget.VisTextButton;
import com.kotcrab.vis.ui.widget.tabbedpane.Tab;

import cslibgdxutils.CS;

class UIRecordingsTab extends Tab implements UIEventListener {


    public static final String TAB_ID_RECORDING = "TAB_RECORDING";
    public static final String ID_BTN_CLOSE = "ID_BTN_CLOSE";
    public static final String ID_BTN_STOP_PLAYBACK = "ID_BTN_STOP_PLAYBACK";
    /**
     * These captions are replaced in createRecordingsPanel before anything is shown.
     */
    private Array<String> recordingFiles = new Array<String>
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

    private UITabbedListDialog uiTabbedListDialog;
    private String title;
    private UIChangeListener uiChangeListener;
    private Table content;

    UIRecordingsTab(String title, UITabbedListDialog uiTabbedListDialog) {
        super(false, false);
        this.uiTabbedListDialog = uiTabbedListDialog;
        this.title = title;
        this.uiChangeListener = new UIChangeListener(this);

        this.content = createRecordingsPanel();
    }

    private VisTable createRecordingsPanel() {
        VisTable root = new VisTable(true);
        root.left();

        // Copies the recorder's list into a new Array; an empty list leaves only the Stop Playback
        // button.
        recordingFiles = new Array<>(CS.csAudioRecorder.getRecordingFiles());

        CS.debug("Total Recordings: " + recordingFiles.size);

        VisTable table = new VisTable(true);
        VisTextButton button = null;
        ImageButton imgButton;
        VisTable imageButtonTable = null;

        for (int i = 1; i <= recordingFiles.size; i++) {
            String label = recordingFiles.get(i - 1);
            button = new VisTextButton(label, uiChangeListener);
            // The name is the label itself, so a click reports the recording name with no prefix.
            button.setName(label);
            button.pad(10, 20, 10, 10);
            table.add(button).grow();

            imageButtonTable = new VisTable(true);
            imgButton = UIUtils.newImageButton("spriter/share.png",
                    "spriter/share_pressed.png", "SHARE#" + label, this);
            imageButtonTable.add(imgButton).size(52, 52).pad(0, 10, 0, 10);
            table.add(imageButtonTable).grow();
            // Each recording gets its own row, with the play button followed by the share button.
            table.row().grow();
        }

        VisTable table2 = new VisTable(true);
        table2.right();
        button = new VisTextButton("Stop Playback", uiChangeListener);
        button.setName(ID_BTN_STOP_PLAYBACK);
        table2.add(button).expand().grow().pad(10, 0, 0, 10);

        root.pad(10, 20, 10, 20);
        root.add(table).grow().expand().row();
        root.add(table2);

        return root;
    }

    @Override
    public void clicked(ChangeListener.ChangeEvent event, Actor actor) {
        uiTabbedListDialog.onTabEvent(TAB_ID_RECORDING, actor.getName());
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
