/*
 * Builds a settings tab with one row per entry in labelButtonMap: a label and a button whose name
 * is a button id and whose caption comes from buttonTextMap. A press sends the tab id and the
 * button id to the owning dialog's onTabEvent. The id constants match the cases in
 * UICanvas.onSettingsEvent.
 */
package com.fenranor.tabla.screens.main.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.kotcrab.vis.ui.widget.VisTable;
import com.kotcrab.vis.ui.widget.VisTextButton;
import com.kotcrab.vis.ui.widget.tabbedpane.Tab;

import java.util.HashMap;
import java.util.Map;

class UISettingsTab extends Tab implements UIEventListener {
    /**
     * Maps row label to button id; the ids are compile-time constants, so referring to them above
     * their declarations is legal.
     */
    private final HashMap<String, String> labelButtonMap =
            new HashMap() {{
                put("Privacy", ID_BTN_PRIVACY);
                put("Rate App", ID_BTN_RATE_APP);
                put("Feedback", ID_BTN_SEND_EMAIL);
                put("Social", ID_BTN_SHARE);
            }};
    /**
     * Maps button id to the caption shown on the button.
     */
    private final HashMap<String, String> buttonTextMap =
            new HashMap() {{
                put(ID_BTN_PRIVACY, "Read Policy");
                put(ID_BTN_RATE_APP, "Give 5 Stars");
                put(ID_BTN_SEND_EMAIL, "Send Email");
                put(ID_BTN_SHARE, "Share Now");
                put(ID_BTN_CLOSE, "Close");
            }};
    private UITabbedDialog uiTabbedDialog;
    private String title;

    private UIChangeListener uiChangeListener;
    private Table content;


    public static final String TAB_ID_SETTINGS = "TAB_SETTINGS";
    public static final String ID_BTN_RATE_APP = "ID_BTN_RATE_APP";
    public static final String ID_BTN_SEND_EMAIL = "ID_BTN_SEND_EMAIL";
    public static final String ID_BTN_SHARE = "ID_BTN_SHARE";
    public static final String ID_BTN_CLOSE = "ID_BTN_CLOSE";
    public static final String ID_BTN_PRIVACY = "ID_BTN_PRIVACY";


    UISettingsTab(String title, UITabbedDialog uiTabbedDialog) {
        super(false, false);
        this.uiTabbedDialog = uiTabbedDialog;
        this.title = title;
        this.uiChangeListener = new UIChangeListener(this);

        this.content = createSettingsPanel();
    }

    private VisTable createSettingsPanel() {
        VisTable root = UIUtils.newTable(true, UIUtils.DIR.LEFT);
        VisTable table = null;
        VisTable cellTable = null;
        VisTextButton button = null;

        table = new VisTable(true);

        // HashMap iteration order is not insertion order, so the rows need not appear in the order
        // of the put calls.
        for (Map.Entry<String, String> entry : labelButtonMap.entrySet()) {
            cellTable = new VisTable();
            cellTable.add(UIUtils.newLabel(entry.getKey())).left().pad(0, 80, 0, 60).grow();
            table.add(cellTable).grow();

            // clicked forwards actor.getName(), so the id passed here must become the name of the
            // button.
            button = UIUtils.newTextButton(buttonTextMap.get(entry.getValue()), entry.getValue(), uiChangeListener);
            button.pad(10, 40, 10, 40);
            table.add(button).grow();
            table.row().grow();
        }

        root.pad(20, 0, 0, 20);
        root.add(table);

        return root;
    }

    @Override
    public void clicked(ChangeListener.ChangeEvent event, Actor actor) {
        uiTabbedDialog.onTabEvent(TAB_ID_SETTINGS, actor.getName());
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
