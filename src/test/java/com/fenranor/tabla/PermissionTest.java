/*
 * Exercises the record permission on the Android side. First comes a disclosure dialog, then the
 * system request, then the result stored in shared preferences and passed to the AppController.
 * The controller is replaced by a Mockito mock, so the tests check exactly what the game would be
 * told. A stored grant counts only while the system also grants the permission.
 */
package com.fenranor.tabla;

import static org.junit.Assert.assertEquals;
import static org.mockito.ArgumentMatchers.anyBoolean;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The Android side of the record permission, up to where AppController (the game) takes over.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionTest {
    /**
     * JUnit builds a new test instance for each test, so each test gets its own launcher.
     */
    private final AndroidLauncher activity = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
    /**
     * The instance initializer puts this mock into the launcher's AppEntry in place of the real
     * controller.
     */
    private final AppController controller = mock(AppController.class);

    {
        ((AppEntry) ReflectionHelpers.getField(activity, "appEntry")).appController = controller;
    }

    private int stored() {
        // Returns -1 when nothing has been stored under the key.
        return CSUtils.SharedPref.INSTANCE.getPrefInt(activity, R.string.PREF_KEY_RECORD_AUDIO, -1);
    }

    @Test
    public void disclosureComesFirstThenProceedAsksAndAGrantIsStored() {
        activity.checkRecordPermission();
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.PERMISSION_DISCLOSURE_HEADING), shadowOf(dialog).getTitle().toString());
        assertEquals(activity.getString(R.string.PERMISSION_DISCLOSURE), shadowOf(dialog).getMessage().toString());
        assertEquals(activity.getString(R.string.NOT_NOW), dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        // Showing the disclosure already stores 0, as distinct from the -1 that means nothing
        // stored.
        assertEquals(0, stored());

        // The positive button is the proceed choice, and it leads to the system request for
        // RECORD_AUDIO.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.RECORD_AUDIO, asked[0]);

        // The result goes back with the request code the activity itself used.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, asked,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // A grant stores 1 and tells the controller the permission was granted.
        assertEquals(1, stored());
        verify(controller).onPermissionGranted(Manifest.permission.RECORD_AUDIO, true);
    }

    @Test
    public void aRefusalStoresNothing() {
        // A denial, even under request code 200, stores nothing and tells the controller the
        // permission was refused.
        activity.onRequestPermissionsResult(200, new String[]{Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(-1, stored());
        verify(controller).onPermissionGranted(Manifest.permission.RECORD_AUDIO, false);
    }

    @Test
    public void aStoredGrantCountsOnlyWhileTheSystemStillGrants() {
        // Robolectric grants nothing by default, so this stored 1 stands without a system grant.
        CSUtils.SharedPref.INSTANCE.setInt(activity, R.string.PREF_KEY_RECORD_AUDIO, 1);

        // Revoked in the system settings: the disclosure comes again, and nothing records.
        activity.checkRecordPermission();
        shadowOf(Looper.getMainLooper()).idle();
        // The controller hears nothing while the disclosure shows again.
        verify(controller, never()).onPermissionGranted(anyString(), anyBoolean());
        assertEquals(activity.getString(R.string.PERMISSION_DISCLOSURE_HEADING),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The pref is set to 1 again before the second check, which now has the system grant
        // behind it.
        CSUtils.SharedPref.INSTANCE.setInt(activity, R.string.PREF_KEY_RECORD_AUDIO, 1);
        activity.checkRecordPermission();
        shadowOf(Looper.getMainLooper()).idle();
        // With both the stored value and the system grant, the controller is told the permission
        // was granted, without the disclosure.
        verify(controller).onPermissionGranted(Manifest.permission.RECORD_AUDIO, true);
    }
}
