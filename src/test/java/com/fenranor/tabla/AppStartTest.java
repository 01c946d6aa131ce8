/*
 * Starts AndroidLauncher under Robolectric through the full activity lifecycle and prints the
 * resulting view tree with each view's size, along with the recorded analytics events and
 * messaging topics. It then checks that the content view is a RelativeLayout holding the libGDX
 * surface view first, that an app_open event was logged, and that the first subscribed topic is
 * broadcast.
 */
package com.fenranor.tabla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.surfaceview.GLSurfaceView20;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as Android does, and prints what it shows. The README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void startsWithTheGameViewAndFirebase() {
        // setup drives create, start and resume, so anything registered on launch has already run.
        AndroidLauncher activity = Robolectric.buildActivity(AndroidLauncher.class).setup().get();

        // Child 0 of the android content frame is the view the activity set as its content.
        View content = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        print(content, "");
        System.out.println("analytics events: " + FirebaseAnalytics.getInstance(activity).getEvents());
        System.out.println("topics: " + FirebaseMessaging.getInstance().getTopics());

        assertTrue(content instanceof RelativeLayout);
        assertTrue(((RelativeLayout) content).getChildAt(0) instanceof GLSurfaceView20);
        assertTrue(FirebaseAnalytics.getInstance(activity).getEvents().contains("app_open"));
        assertEquals("broadcast", FirebaseMessaging.getInstance().getTopics().get(0));
    }

    /**
     * Walks the tree depth first, indenting each level by two spaces.
     */
    private static void print(View view, String indent) {
        System.out.println(indent + view.getClass().getName() + " " + view.getWidth() + "x" + view.getHeight());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
