/*
 * Drives MainActivity in Robolectric through its dialogs and screens. The first two tests toggle
 * "flash when locked" from each stored start value and check both the icon and the stored "Flock"
 * value. The third checks the permission request, the settings and About screens, the exit sheet's
 * field being cleared and back's confirm dialog. The last leaves through the exit sheet's button.
 */
package com.belrovex.blinkflashoncall.flashoncallsmsmessages.flashalert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Gives the resource id the icon's drawable was made from, so the test can compare it with
     * R.drawable.checked or R.drawable.unchecked.
     */
    private static int icon(MainActivity main) {
        return shadowOf(main.flashOnUnlockToggle.getDrawable()).getCreatedFromResId();
    }

    /**
     * Opens a new flash-lock dialog, taps one control and idles; the test expects the dialog to
     * close whichever control was tapped.
     */
    private static void tapInFlashLockDialog(MainActivity main, int control) {
        main.findViewById(R.id.btn_flash_lock).performClick();
        assertTrue(main.flashLockDialog.isShowing());
        main.flashLockDialog.findViewById(control).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.flashLockDialog.isShowing());
    }

    @Test
    public void flashWhenLockedTurnsOnAndCloseKeepsIt() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SharedPreferences prefs = main.getSharedPreferences("Settings", 0);
        // With nothing stored, "Flock" defaults to 0, so the icon starts unchecked.
        assertEquals(R.drawable.unchecked, icon(main));

        // One tap on the toggle sets the icon to checked and stores 1.
        tapInFlashLockDialog(main, R.id.btn_toggle);
        assertEquals(R.drawable.checked, icon(main));
        assertEquals(1, prefs.getInt("Flock", 0));

        // Close changes neither the icon nor the stored value.
        tapInFlashLockDialog(main, R.id.btn_close);
        assertEquals(R.drawable.checked, icon(main));
        assertEquals(1, prefs.getInt("Flock", 0));
    }

    @Test
    public void flashWhenLockedStoredOnShowsCheckedAndTurnsOff() {
        // Stored before the activity is built, so onCreate reads 1 and shows the checked icon.
        Device.context().getSharedPreferences("Settings", 0).edit().putInt("Flock", 1).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(R.drawable.checked, icon(main));

        tapInFlashLockDialog(main, R.id.btn_toggle);
        assertEquals(R.drawable.unchecked, icon(main));
        // The fallback of 1 makes sure a 0 here comes from the tap, not from the default.
        assertEquals(0, main.getSharedPreferences("Settings", 0).getInt("Flock", 1));
    }

    @Test
    public void permissionsExitDialogsAndScreens() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Checks only that the phone-state and SMS permissions are among those requested.
        assertTrue(Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions)
                .containsAll(Arrays.asList(Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECEIVE_SMS)));

        main.findViewById(R.id.btn_settings).performClick();
        assertEquals(MoreSettings.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.btn_about).performClick();
        assertEquals(AboutActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The exit sheet: its field is null again once it closes, however it closes.
        main.findViewById(R.id.btn_exit).performClick();
        assertNotNull(main.bottomSheetDialog);
        // Cancel closes the sheet without its exit button; after idling the field must be null.
        main.bottomSheetDialog.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(main.bottomSheetDialog);

        // Back asks: Cancel stays, Exit leaves.
        main.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Cancel must close the dialog and keep the activity open.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());
        // A second back gives a new dialog; its Exit button must finish the activity.
        main.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void exitSheetLeavesTheApp() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_exit).performClick();
        Dialog sheet = main.bottomSheetDialog;
        // Tapping exit must close the sheet, clear the field and finish the activity.
        sheet.findViewById(R.id.btn_exit_app).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(sheet.isShowing());
        assertNull(main.bottomSheetDialog);
        assertTrue(main.isFinishing());
    }
}
