/*
 * Shows a fixed, centered window with a single recordings tab above a Close button. The tab
 * reports picks through onTabEvent. Delete and share commands close the window and act on the
 * recorded file directly, while any other value is passed on to the owning UICanvas.
 */
package com.fenranor.tabla.screens.main.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.kotcrab.vis.ui.VisUI;
import com.kotcrab.vis.ui.util.TableUtils;
import com.kotcrab.vis.ui.widget.VisTable;
import com.kotcrab.vis.ui.widget.VisTextButton;
import com.kotcrab.vis.ui.widget.VisWindow;
import com.kotcrab.vis.ui.widget.tabbedpane.Tab;
import com.kotcrab.vis.ui.widget.tabbedpane.TabbedPane;
import com.kotcrab.vis.ui.widget.tabbedpane.TabbedPaneAdapter;

import cslibgdxutils.CS;

public class UITabbedListDialog extends VisWindow implements UIEventListener {

    private static String ID_BTN_CLOSE = "ID_BTN_CLOSE";

    private UICanvas uiCanvas;
    private UIChangeListener uiChangeListener;

    /**
     * row() puts the Close bar under the tab panel, and pack() sizes the window to its content
     * before centerWindow() uses that size.
     */
    UITabbedListDialog(UICanvas uiCanvas) {
        super("Audio Recordings");
        this.uiCanvas = uiCanvas;
        uiChangeListener = new UIChangeListener(this);
        getTitleLabel().setAlignment(Align.center);

        columnDefaults(0).center();
        createPanel();
        row();
        addActionButton();
        pack();
        centerWindow();
        setMovable(false);
    }

    private void addActionButton() {
        VisTable bottomBar = new VisTable();
        VisTextButton btn_close = UIUtils.newTextButton("Close", ID_BTN_CLOSE, uiChangeListener);
        btn_close.pad(10, 20, 10, 20);

        bottomBar.add(btn_close).grow();

        add(bottomBar).pad(0f, 10f, 20f, 20f).align(Align.right);
    }


    private void createPanel() {
        TableUtils.setSpacingDefaults(this);
        final VisTable container = new VisTable(true);

        // Skin.get returns the skin's shared style object, so this setting also affects every
        // other TabbedPane that uses the "default" style.
        TabbedPane.TabbedPaneStyle tabbedPaneStyle = VisUI.getSkin().get("default", TabbedPane.TabbedPaneStyle.class);
        tabbedPaneStyle.draggable = false;

        final TabbedPane tabbedPane = new TabbedPane(tabbedPaneStyle);

        tabbedPane.addListener(new TabbedPaneAdapter() {
            @Override
            public void switchedTab(Tab tab) {
                container.clearChildren();
                container.add(tab.getContentTable()).expand().fill();
            }
        });

        tabbedPane.add(new UIRecordingsTab(" Recordings ", this));


        tabbedPane.switchTab(0);

        add(tabbedPane.getTable()).expandX().fillX();
        row();
        add(container).expand().grow();

        centerWindow();
    }

    @Override
    public void clicked(ChangeListener.ChangeEvent event, Actor actor) {
        close();
        uiCanvas.onDialogClosed();
    }

    /**
     * tabId is never checked, and routing depends only on the value's prefix. A DELETE or SHARE
     * value must contain '#', because element [1] of the split is read. All other values go to
     * onRecordingsEvent with the window left open.
     */
    void onTabEvent(String tabId, String value){
        if(value.startsWith("DELETE") || value.startsWith("SHARE")){
            this.close();
            uiCanvas.onDialogClosed();

            // For "SHARE#take1.wav", command is "SHARE" and filename is "take1.wav". Text after a
            // second '#' is dropped. DELETE removes the file and SHARE shares it.
            String command = value.split("#")[0];
            String filename = value.split("#")[1];

            CS.debug(command + " # " + filename);
            // Both branches turn the bare filename into a path through
            // CS.csAudioRecorder.getExternalFilepath. Any command other than exactly "DELETE"
            // shares the file.
            if (command.equals("DELETE")) Gdx.files.absolute(CS.csAudioRecorder.getExternalFilepath(filename)).delete();
            else CS.shareFile(CS.csAudioRecorder.getExternalFilepath(filename));
        }
        else uiCanvas.onRecordingsEvent(value);
    }


}
