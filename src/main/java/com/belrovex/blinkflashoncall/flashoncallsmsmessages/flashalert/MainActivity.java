/*
 * Holds the main screen and its "flash when locked" setting, read from the "Settings" preferences
 * under "Flock". onCreate shows the stored setting as a checked or unchecked icon, wires four
 * buttons to onClick and asks for the phone, SMS and camera permissions. onClick either opens a
 * dialog or sheet, handing this activity to the listeners that act on it, or starts another
 * screen. The dialogs are kept in public fields so that those listeners and the tests can reach
 * the one on show. Back never finishes the activity directly; it asks first.
 */
package com.belrovex.blinkflashoncall.flashoncallsmsmessages.flashalert;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import app.ui.callbacks.DialogCancelListener;
import app.ui.callbacks.DialogExitListener;
import app.ui.callbacks.ExitAppClickListener;
import app.ui.callbacks.FlashToggleListener;
import app.ui.callbacks.MainDialogDismissListener;
import app.ui.callbacks.MainDialogOnDismissListener;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * Main screen: flash when locked, the settings and About screens, and the two ways out.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    /**
     * Stored as "Flock": 1 flashes only while the phone is locked, 0 always.
     */
    public int unlockFlashState = 0;
    /**
     * Shows unlockFlashState: unchecked for 0, checked for any other value.
     */
    public ImageView flashOnUnlockToggle;
    /**
     * Rebuilt on every tap of btn_flash_lock; holds only the latest dialog.
     */
    public Dialog flashLockDialog;
    /**
     * MainActivityTest expects this to be null again once the sheet closes, by cancel or by its
     * exit button.
     */
    public BottomSheetDialog bottomSheetDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        prefs = getSharedPreferences("Settings", MODE_PRIVATE);
        // Same default as PhoneReciever.
        unlockFlashState = prefs.getInt("Flock", 0);
        flashOnUnlockToggle = findViewById(R.id.iv_flash_lock);
        // Any stored value other than 0, for example 1, shows the checked icon.
        flashOnUnlockToggle.setImageResource(unlockFlashState == 0 ? R.drawable.unchecked : R.drawable.checked);
        findViewById(R.id.btn_flash_lock).setOnClickListener(this);
        findViewById(R.id.btn_settings).setOnClickListener(this);
        findViewById(R.id.btn_about).setOnClickListener(this);
        findViewById(R.id.btn_exit).setOnClickListener(this);
        // The call flash reads the phone state, the SMS flash the messages, and the torch on M and
        // below opens the camera.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.RECEIVE_SMS, Manifest.permission.CAMERA}, 1);
    }

    @Override
    public void onClick(View v) {
        // Each id here matches a button given this listener in onCreate; other views fall through
        // to default and do nothing.
        switch (v.getId()) {
            case R.id.btn_flash_lock:
                // A new dialog per tap, so each one starts from the layout, with its listeners
                // bound to this activity.
                flashLockDialog = new Dialog(this);
                flashLockDialog.setContentView(R.layout.flash_lock_dialog);
                flashLockDialog.findViewById(R.id.btn_toggle).setOnClickListener(new FlashToggleListener(this));
                flashLockDialog.findViewById(R.id.btn_close).setOnClickListener(new MainDialogDismissListener(this));
                flashLockDialog.show();
                break;
            case R.id.btn_settings:
                startActivity(new Intent(this, MoreSettings.class));
                break;
            case R.id.btn_about:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.btn_exit:
                bottomSheetDialog = new BottomSheetDialog(this);
                bottomSheetDialog.setContentView(R.layout.exit_sheet);
                bottomSheetDialog.findViewById(R.id.btn_exit_app).setOnClickListener(new ExitAppClickListener(this));
                // A dismiss listener runs however the sheet closes, including cancel and back, not
                // only through btn_exit_app.
                bottomSheetDialog.setOnDismissListener(new MainDialogOnDismissListener(this));
                bottomSheetDialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * Back asks before leaving.
     */
    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so pressing back by itself never finishes the
        // activity; only the dialog's buttons act.
        new AlertDialog.Builder(this)
                .setMessage("Exit the app?")
                .setPositiveButton("Exit", new DialogExitListener(this))
                .setNegativeButton("Cancel", new DialogCancelListener(this))
                .show();
    }
}
