/*
 * Checks the integer preference helpers on CSUtils against the Robolectric application context: a
 * counter that starts from an unset key, a plain set and read, and the first-run flag.
 */
package com.fenranor.tabla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void sharedPrefKeepsWhatItSetsAndCountsFromNothing() {
        // The key is unset here, so reading back 1 shows that incrementInt counts an absent value
        // as zero; the -1 read default would show through if nothing were stored.
        CSUtils.SharedPref.INSTANCE.incrementInt(context, R.string.PREF_KEY_RECORD_AUDIO);
        assertEquals(1, CSUtils.SharedPref.INSTANCE.getPrefInt(context, R.string.PREF_KEY_RECORD_AUDIO, -1));

        CSUtils.SharedPref.INSTANCE.setInt(context, R.string.PREF_KEY_RECORD_AUDIO, 7);
        assertEquals(7, CSUtils.SharedPref.INSTANCE.getPrefInt(context, R.string.PREF_KEY_RECORD_AUDIO, -1));
    }

    @Test
    public void isFirstRunHoldsOnlyForAStoredZero() {
        // An unset key is not a first run: the flag needs an explicit stored 0, and storing 1
        // clears it again.
        assertFalse(CSUtils.Companion.isFirstRun(context));
        CSUtils.SharedPref.INSTANCE.setInt(context, R.string.PREF_KEY_FIRST_RUN, 0);
        assertTrue(CSUtils.Companion.isFirstRun(context));
        CSUtils.SharedPref.INSTANCE.setInt(context, R.string.PREF_KEY_FIRST_RUN, 1);
        assertFalse(CSUtils.Companion.isFirstRun(context));
    }
}
