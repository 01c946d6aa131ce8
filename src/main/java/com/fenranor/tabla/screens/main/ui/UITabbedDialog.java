/*
 * Shows a fixed, centered window with four tabs above a Close button, and forwards what the tabs
 * report to the owning UICanvas. Each tab is given this dialog and reports back through onTabEvent
 * with its tab id and a value. Switching tabs moves that tab's content table into a container
 * under the tab strip.
 */
package com.fenranor.tabla.screens.main.ui;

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

public class UITabbedDialog extends VisWindow implements UIEventListener {

    private static String ID_BTN_CLOSE = "ID_BTN_CLOSE";
    private UICanvas uiCanvas;
    private UIChangeListener uiChangeListener;

    /**
     * Order matters here. The panel goes in first, and row() puts the Close bar beneath it. pack()
     * must size the window before centerWindow() can use that size.
     */
    UITabbedDialog(UICanvas uiCanvas) {
        super("Practice Lessons");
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

        // Skin.get returns the skin's shared style object, so setting draggable to false also
        // applies to every other TabbedPane built from the "default" style.
        TabbedPane.TabbedPaneStyle tabbedPaneStyle = VisUI.getSkin().get("default", TabbedPane.TabbedPaneStyle.class);
        tabbedPaneStyle.draggable = false;

        final TabbedPane tabbedPane = new TabbedPane(tabbedPaneStyle);

        // This listener is added before the tabs and before switchTab(0), so the first selection
        // already fills the container. clearChildren keeps only one tab's content shown at a time.
        tabbedPane.addListener(new TabbedPaneAdapter() {
            @Override
            public void switchedTab(Tab tab) {
                container.clearChildren();
                container.add(tab.getContentTable()).expand().fill();
            }
        });

        tabbedPane.add(new UILoopsTab(" Loops ", this));
        tabbedPane.add(new UILessonsTab(" Lessons ", this));
        tabbedPane.add(new UISoundTab(" Sounds ", this));
        tabbedPane.add(new UISettingsTab(" Settings ", this));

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
     * An unmatched tab id does nothing. Lesson and settings events close the window first but,
     * unlike the Close button, do not call onDialogClosed. Sound and loop events leave the window
     * open.
     */
    void onTabEvent(String tabId, String value){

        switch (tabId){
            case UISoundTab.TAB_ID_SOUND:
                // A value made only of '-' characters, such as "---", is just logged. "Ghe" and
                // "Ke" go to the left drum, and anything else, such as "Ta", goes to the right
                // drum.
                if(value.replace("-", "").length() == 0) CS.debug(value);
                else if(value.equals("Ghe") || value.equals("Ke")) uiCanvas.onSoundsEvent(UISoundTab.DRUMS.ID_LEFT_DRUM, value);
                else uiCanvas.onSoundsEvent(UISoundTab.DRUMS.ID_RIGHT_DRUM, value);
                break;
            case UILessonsTab.TAB_ID_LESSONS:
                close();
                CS.debug(value);
                uiCanvas.onLessonEvent(value);
                break;
            case UISettingsTab.TAB_ID_SETTINGS:
                close();
                uiCanvas.onSettingsEvent(value);
                break;
            case UILoopsTab.TAB_ID_LOOPS:
                uiCanvas.onLoopEvent(value);
                break;
        }
    }


}
