/*
 * Settings screen that stores call and SMS timing values and three mode flags in the private
 * "Settings" preferences, and starts or stops test runs of messageService and ServiceMain. Tapping
 * the SMS or call card opens a fresh dialog whose seek bars show and save interval and count
 * values. The three mode icons flip boolean flags that saveSmsMode folds into the sms_mode letter
 * code, and onCreate decodes that code back into flags and icons. testState is shared by both test
 * toggles and is reset by an EventBus event when messageService ends. One interstitial field,
 * reloaded after each showing, can delay opening the SMS dialog, the normal-mode toggle and an SMS
 * test until the ad closes.
 */
package com.belrovex.blinkflashoncall.flashoncallsmsmessages.flashalert;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.callbacks.CallIntervalOffSeekListener;
import app.ui.callbacks.CallIntervalOnSeekListener;
import app.ui.callbacks.SettingsDialogDismissListener;
import app.ui.callbacks.TestCallButtonListener;
import app.ui.callbacks.StopTestServiceRunnable;
import app.ui.callbacks.StringHolder;
import app.ui.callbacks.ads.common.nativead.NativeAdLoader;

import com.belrovex.blinkflashoncall.flashoncallsmsmessages.flashalert.services.ServiceMain;
import com.belrovex.blinkflashoncall.flashoncallsmsmessages.flashalert.services.messageService;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements OnClickListener itself, so the two cards and three mode icons registered in onCreate
 * all go through the single onClick switch on view id.
 */
public class MoreSettings extends AppCompatActivity implements View.OnClickListener {
    public CardView callFlashCard;
    public CardView smsFlashCard;
    public ImageView normalModeIcon;
    public ImageView vibrateModeIcon;
    public ImageView silentModeIcon;
    /**
     * Opened in onCreate; every read and write in this class and its listener classes goes through
     * it, so it must be set before any dialog or mode tap.
     */
    public SharedPreferences prefs;
    /**
     * Shared editor field that each write reassigns; TestButtonListener reuses whatever edit() was
     * stored here last instead of opening its own.
     */
    public SharedPreferences.Editor prefsEditor;
    /**
     * Mirror the SMS dialog bars: the count runs 0 to 10 and both intervals 0 to 800, the maximums
     * set in showSmsFlashDialog.
     */
    public int smsFlashes = 0, smsIntervalOn = 0, smsIntervalOff = 0;
    /**
     * Counts taps across all three mode icons together, not per icon.
     */
    public int modeClickCount = 0;
    public AdView adView;
    /**
     * Boxed flags decoded from sms_mode in onCreate; they start false, so a stored code that
     * matches no branch there leaves all three off.
     */
    public Boolean normalMode = false, vibrateMode = false, silentMode = false;
    public int callIntervalOn = 0, callIntervalOff = 0;
    public NativeAdLoader nativeAdLoader;
    public FrameLayout adFrame;
    /**
     * Null until an ad finishes loading, and null again once it has been shown or has failed to
     * show; each tap path checks it to choose between showing the ad first and acting at once.
     */
    public InterstitialAd interstitialAd;
    /**
     * 0 is idle and 1 is running; the SMS and flash tests share this one field, which the toggles
     * set and onMessageServiceDestroyed clears.
     */
    public int testState = 0;
    /**
     * Copy of the stored sms_counter taken on each SMS test tap; only the value 2 leads to the ad.
     */
    public int smsCounter = 1;
    /**
     * Created on each flash test start to post stopTestRunnable, and kept so that a manual stop
     * can cancel it.
     */
    public Handler testHandler;
    public SeekBar smsIntervalOnSeekBar;
    public SeekBar smsFlashSeekBar;
    public TextView smsIntervalOnText;
    public SeekBar callIntervalOnSeekBar;
    public TextView smsIntervalOffText;
    public SeekBar smsIntervalOffSeekBar;
    public TextView smsFlashesText;
    public TextView callIntervalOnText;
    public SeekBar callIntervalOffSeekBar;
    public TextView callIntervalOffText;
    /**
     * Letter code of the enabled modes: an ordered mix of N, V and S such as "NS", "NVS" when all
     * are on and "" when none are.
     */
    public String smsMode;
    public Runnable stopTestRunnable;
    /**
     * Kept from the latest SMS dialog so the EventBus handler can reset its label after
     * showSmsFlashDialog has returned.
     */
    public Button smsTestButton;

    /**
     * testState 0 means idle and 1 means a test is running. A start tap does nothing while
     * messageService is already running, and a stop tap changes state only while it still runs.
     * There is no timed stop here; the test ends on the next tap or when messageService ends.
     */
    public static void toggleMessageService(MoreSettings moreSettings, Button button) {
        if (moreSettings.testState == 0) {
            if (!moreSettings.isMessageServiceRunning()) {
                // State flips before startService, so a second quick tap takes the stop branch,
                // which acts only once the service is seen running.
                moreSettings.testState = 1;
                button.setText("STOP TESTING");
                moreSettings.startService(
                        new Intent(moreSettings, messageService.class).setAction("Turn On"));
            }
        } else {
            try {
                if (moreSettings.isMessageServiceRunning()) {
                    button.setText("TEST SETTINGS");
                    moreSettings.testState = 0;
                    moreSettings.stopService(
                            new Intent(moreSettings, messageService.class).setAction("Turn Off"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Start/stop toggle like toggleMessageService but for ServiceMain, with a timed stop: a start
     * posts a StopTestServiceRunnable to run 6000 ms later on a new Handler, and a manual stop
     * removes that pending runnable so it cannot fire after the test has already ended. A start is
     * skipped while ServiceMain is running, and a stop acts only while it still runs.
     */
    public static void toggleFlashService(MoreSettings moreSettings, Button button) {
        if (moreSettings.testState == 0) {
            if (!checkFlashServiceRunning(moreSettings)) {
                moreSettings.testState = 1;
                button.setText("STOP TESTING");
                moreSettings.startService(new Intent(moreSettings, ServiceMain.class)
                        .setAction("Turn On"));
                moreSettings.stopTestRunnable = new StopTestServiceRunnable(moreSettings, button);
                moreSettings.testHandler = new Handler();
                moreSettings.testHandler.postDelayed(moreSettings.stopTestRunnable, 6000);
            }
        } else {
            try {
                if (checkFlashServiceRunning(moreSettings)) {
                    button.setText("TEST SETTINGS");
                    moreSettings.testState = 0;
                    moreSettings.stopService(
                            new Intent(moreSettings, ServiceMain.class).setAction("Turn Off"));
                    try {
                        // testHandler stays null until the first flash test start in this
                        // activity, hence the check.
                        if (moreSettings.testHandler != null) {
                            moreSettings.testHandler.removeCallbacks(moreSettings.stopTestRunnable);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The dialog's content view must already be set and must contain R.id.adView, or findViewById
     * returns null and loadAd throws. The field is overwritten by whichever dialog opened last.
     */
    public final void loadAdView(Dialog dialog) {
        adView = dialog.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * Loads asynchronously: the field is filled only in the load callback, so taps made before
     * then take the no-ad path, and a failed load sets it to null.
     */
    public final void loadInterstitialAd() {
        AdRequest request =
                new AdRequest.Builder().build();
        InterstitialAd.load(this,
                getResources().getString(R.string.ad_interstitial), request,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd loadedAd) {
                        MoreSettings.this.interstitialAd = loadedAd;
                    }
                });
    }

    /**
     * Static wrapper so the static toggleFlashService can query the activity.
     */
    public static boolean checkFlashServiceRunning(MoreSettings settings) {
        return settings.isFlashServiceRunning();
    }

    /**
     * Scans every running service that ActivityManager reports, with Integer.MAX_VALUE as the
     * limit, and matches ServiceMain by its full class name. A null manager or any exception
     * counts as not running, so callers treat errors as idle.
     */
    public final boolean isFlashServiceRunning() {
        try {
            ActivityManager manager =
                    (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            if (manager != null) {
                for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(
                        Integer.MAX_VALUE)) {
                    if (ServiceMain.class.getName().equals(service.service.getClassName())) {
                        Log.d("service", "isMyServiceRunning:  TRUE");
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("service", "isMyServiceRunning:  FALSE");
        return false;
    }

    /**
     * Same scan as isFlashServiceRunning but matching messageService; both log the same tag and
     * text, so the log does not tell the two apart.
     */
    public final boolean isMessageServiceRunning() {
        try {
            ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            if (manager != null) {
                for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                    if (messageService.class.getName().equals(service.service.getClassName())) {
                        Log.d("service", "isMyServiceRunning:  TRUE");
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("service", "isMyServiceRunning:  FALSE");
        return false;
    }

    /**
     * Builds a new dialog on each call and stores its bars, labels and test button in fields,
     * replacing those of any earlier dialog. Listeners are attached before the stored values are
     * applied, so setProgress fires onProgressChanged: the count and off-interval listeners write
     * those values straight back to preferences, while the on-interval is saved only when a drag
     * ends.
     */
    public final void showSmsFlashDialog() {
        Dialog smsFlashDialog = new Dialog(this);
        smsFlashDialog.setContentView(R.layout.sms_flash_detting_dialog);
        smsFlashDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        smsFlashDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        Button testButton = smsFlashDialog.findViewById(R.id.btn_test);
        smsTestButton = testButton;
        smsFlashSeekBar = smsFlashDialog.findViewById(R.id.sms_flash_sb);
        smsIntervalOnSeekBar = smsFlashDialog.findViewById(R.id.sms_interval_sb_on);
        smsIntervalOffSeekBar = smsFlashDialog.findViewById(R.id.sms_interval_sb_off);
        smsIntervalOnText = smsFlashDialog.findViewById(R.id.sms_flashes_interval_on_text);
        smsIntervalOffText = smsFlashDialog.findViewById(R.id.sms_flashes_interval_off_text);
        smsFlashesText = smsFlashDialog.findViewById(R.id.sms_no_of_flashes);
        // SeekBar.setProgress clamps to these maximums, so a stored sms_flashes of 15 shows as 10,
        // and the count listener then saves 10.
        smsFlashSeekBar.setMax(10);
        smsIntervalOnSeekBar.setMax(800);
        smsIntervalOffSeekBar.setMax(800);
        loadAdView(smsFlashDialog);
        int intervalON = prefs.getInt("sms_interval_on", 200);
        int intervalOFF = prefs.getInt("sms_interval_off", 200);
        int numberOfFlashes = prefs.getInt("flashCount", 3);
        smsFlashSeekBar.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                        smsFlashes = i;
                        String tmp = String.valueOf(i);
                        smsFlashesText.setText(tmp);
                        prefsEditor = prefs.edit();
                        prefsEditor.putInt("sms_flashes", smsFlashes);
                        prefsEditor.apply();
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // Re-sets the label at release from the field, which holds the last
                        // progress reported.
                        String tmp = String.valueOf(smsFlashes);
                        smsFlashesText.setText(tmp);
                    }
                });
        smsIntervalOnSeekBar.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                        String temp = String.valueOf(i);
                        smsIntervalOnText.setText(temp);
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // Read from the bar at release, so a setProgress from code updates the
                        // label but never saves this value.
                        smsIntervalOn = seekBar.getProgress();
                        prefsEditor = prefs.edit();
                        prefsEditor.putInt("sms_interval_on", smsIntervalOn);
                        prefsEditor.apply();
                        String tmp = String.valueOf(smsIntervalOn);
                        smsIntervalOnText.setText(tmp);
                    }
                });
        smsIntervalOffSeekBar.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                        smsIntervalOff = i;
                        String temp = String.valueOf(i);
                        smsIntervalOffText.setText(temp);
                        prefsEditor = prefs.edit();
                        prefsEditor.putInt("sms_interval_off", smsIntervalOff);
                        prefsEditor.apply();
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        String tmp = String.valueOf(smsIntervalOff);
                        smsIntervalOffText.setText(tmp);
                    }
                });
        // When a key is absent the defaults are 3 flashes and 200 for each interval.
        smsFlashes = prefs.getInt("sms_flashes", 3);
        smsIntervalOn = prefs.getInt("sms_interval_on", 200);
        smsIntervalOff = prefs.getInt("sms_interval_off", 200);
        smsIntervalOnSeekBar.setProgress(smsIntervalOn);
        String interval = String.valueOf(smsIntervalOn);
        smsIntervalOnText.setText(interval);
        smsFlashSeekBar.setProgress(smsFlashes);
        smsFlashesText.setText(String.valueOf(smsFlashes));
        smsIntervalOffSeekBar.setProgress(smsIntervalOff);
        String interval1 = String.valueOf(smsIntervalOff);
        smsIntervalOffText.setText(interval1);
        // Back only dismisses; nothing needs saving here because the listeners have already saved
        // each change.
        smsFlashDialog.findViewById(R.id.btn_back)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        smsFlashDialog.dismiss();
                    }
                });
        // A new listener for each dialog, bound to that dialog's own test button.
        testButton.setOnClickListener(new TestButtonListener(this, testButton));
        smsFlashDialog.show();
    }

    @Override
    public void onBackPressed() {
        // Goes through the dispatcher so that registered back callbacks run before the default
        // finish.
        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cv_sms_flash_settings:
                // With an interstitial loaded, the dialog opens only from the callback's dismissal
                // or failed show, which also requests the next ad. With none loaded, it opens at
                // once.
                if (interstitialAd != null) {
                    interstitialAd.show(MoreSettings.this);
                    interstitialAd.setFullScreenContentCallback(
                            new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    // A shown ad cannot be shown again; the next tap acts at once
                                    // until the next ad has loaded.
                                    interstitialAd = null;
                                    showSmsFlashDialog();
                                    loadInterstitialAd();
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    // A failed show takes the same path, so the dialog still opens
                                    // and the next ad is requested.
                                    onAdDismissedFullScreenContent();
                                }
                            });
                } else {
                    showSmsFlashDialog();
                }
                break;
            case R.id.cv_call_flash_settings:
                // The call dialog opens directly, with no interstitial step.
                Dialog callFlashDialog = new Dialog(this);
                callFlashDialog.setContentView(R.layout.call_flash_detting_dialog);
                callFlashDialog.getWindow()
                        .setBackgroundDrawableResource(android.R.color.transparent);
                callFlashDialog.getWindow().getAttributes().windowAnimations =
                        R.style.DialogAnimation;
                Button testButton = callFlashDialog.findViewById(R.id.btn_test);
                loadAdView(callFlashDialog);
                callIntervalOnSeekBar = callFlashDialog.findViewById(R.id.call_interval_sb_on);
                callIntervalOffSeekBar = callFlashDialog.findViewById(R.id.call_interval_sb_off);
                callIntervalOnText = callFlashDialog.findViewById(R.id.call_flashes_interval_on_text);
                callIntervalOffText = callFlashDialog.findViewById(R.id.call_flashes_interval_off_text);
                // Progress is applied before the listeners are attached below, so these initial
                // values never reach CallIntervalOnSeekListener or CallIntervalOffSeekListener,
                // unlike in the SMS dialog.
                callIntervalOnSeekBar.setMax(800);
                callIntervalOffSeekBar.setMax(800);
                // Defaults to 200 when the key is absent; a stored 1000 would put the bar at its
                // 800 maximum while the label shows "1000".
                callIntervalOn = prefs.getInt("call_interval_on", 200);
                callIntervalOff = prefs.getInt("call_interval_off", 200);
                callIntervalOnSeekBar.setProgress(callIntervalOn);
                String interval1 = String.valueOf(callIntervalOn);
                callIntervalOnText.setText(interval1);
                callIntervalOffSeekBar.setProgress(callIntervalOff);
                String interval2 = String.valueOf(callIntervalOff);
                callIntervalOffText.setText(interval2);
                callIntervalOnSeekBar.setOnSeekBarChangeListener(
                        new CallIntervalOnSeekListener(this));
                callIntervalOffSeekBar.setOnSeekBarChangeListener(
                        new CallIntervalOffSeekListener(this));
                callFlashDialog.findViewById(R.id.btn_back)
                        .setOnClickListener(
                                new SettingsDialogDismissListener(this, callFlashDialog));
                testButton.setOnClickListener(new TestCallButtonListener(this, testButton));
                callFlashDialog.show();
                break;
            // Normal mode waits for the interstitial like the SMS card does; the vibrate and
            // silent icons below toggle at once.
            case R.id.iv_normal_mode:
                if (interstitialAd != null) {
                    interstitialAd.show(this);
                    interstitialAd.setFullScreenContentCallback(
                            new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    interstitialAd = null;
                                    toggleNormalMode();
                                    loadInterstitialAd();
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    onAdDismissedFullScreenContent();
                                }
                            });
                } else {
                    toggleNormalMode();
                }
                break;
            // Toggles at once with no ad; the shared modeClickCount advances on every icon tap.
            case R.id.iv_vibrate_mode:
                modeClickCount++;
                if (modeClickCount % 3 == 0)
                    if (vibrateMode) {
                        vibrateModeIcon.setImageResource(R.drawable.unchecked);
                        vibrateMode = false;
                    } else {
                        vibrateModeIcon.setImageResource(R.drawable.checked);
                        vibrateMode = true;
                    }
                else if (vibrateMode) {
                    vibrateModeIcon.setImageResource(R.drawable.unchecked);
                    vibrateMode = false;
                } else {
                    vibrateModeIcon.setImageResource(R.drawable.checked);
                    vibrateMode = true;
                }
                // Saves the new combination at once; for example, with normal on, turning vibrate
                // on stores "NV".
                saveSmsMode();
                break;
            case R.id.iv_slient_mode:
                modeClickCount++;
                if (modeClickCount % 3 == 0)
                    if (silentMode) {
                        silentModeIcon.setImageResource(R.drawable.unchecked);
                        silentMode = false;
                    } else {
                        silentModeIcon.setImageResource(R.drawable.checked);
                        silentMode = true;
                    }
                else if (silentMode) {
                    silentModeIcon.setImageResource(R.drawable.unchecked);
                    silentMode = false;
                } else {
                    silentModeIcon.setImageResource(R.drawable.checked);
                    silentMode = true;
                }
                saveSmsMode();
                break;
            default:
                break;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_settings);
        // Subscribes onMessageServiceDestroyed; onDestroy unregisters, so the two calls must stay
        // paired or EventBus keeps a reference to a finished activity.
        EventBus.getDefault().register(this);
        // getSupportActionBar() returns null without an action bar in the theme; the up arrow it
        // enables reaches onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        callFlashCard =
                findViewById(R.id.cv_call_flash_settings);
        smsFlashCard = findViewById(R.id.cv_sms_flash_settings);
        normalModeIcon = findViewById(R.id.iv_normal_mode);
        vibrateModeIcon = findViewById(R.id.iv_vibrate_mode);
        silentModeIcon = findViewById(R.id.iv_slient_mode);
        // Must come before any use of prefs, including the mode decoding below.
        prefs = getSharedPreferences("Settings", MODE_PRIVATE);
        // Set OnClick Listeners.
        normalModeIcon.setOnClickListener(this);
        silentModeIcon.setOnClickListener(this);
        vibrateModeIcon.setOnClickListener(this);
        callFlashCard.setOnClickListener(this);
        smsFlashCard.setOnClickListener(this);
        adFrame = findViewById(R.id.ad_frame);
        nativeAdLoader = new NativeAdLoader();
        nativeAdLoader.load(this,
                R.layout.native_ad_splash, adFrame,
                getResources().getString(R.string.native_ads_ids));
        // First interstitial request; later requests follow each shown or failed ad.
        loadInterstitialAd();
        // Alert Mode Code:
        smsMode = prefs.getString("sms_mode", "null");
        // First run: all three modes are turned on and saved as "NVS", after which the NVS branch
        // below applies the same state again.
        if (smsMode.equals("null")) {
            normalModeIcon.setImageResource(
                    R.drawable.checked);
            vibrateModeIcon.setImageResource(
                    R.drawable.checked);
            silentModeIcon.setImageResource(
                    R.drawable.checked);
            // Update the state
            normalMode = true;
            vibrateMode = true;
            silentMode = true;
            smsMode = "NVS";
            prefsEditor = prefs.edit();
            prefsEditor.putString("sms_mode", smsMode);
            prefsEditor.apply();
        }
        // Each of the seven non-empty codes saveSmsMode can store matches exactly one branch here;
        // "" matches none, leaving all flags false and the icons as the layout draws them.
        if (smsMode.equals("N")) {
            normalModeIcon.setImageResource(
                    R.drawable.checked);
            vibrateModeIcon.setImageResource(
                    R.drawable.unchecked);
            silentModeIcon.setImageResource(
                    R.drawable.unchecked);
            // Update the state
            normalMode = true;
            vibrateMode = false;
            silentMode = false;
        }
        if (smsMode.equals("V")) {
            normalModeIcon.setImageResource(
                    R.drawable.unchecked);
            vibrateModeIcon.setImageResource(
                    R.drawable.checked);
            silentModeIcon.setImageResource(
                    R.drawable.unchecked);
            // Update the state
            normalMode = false;
            vibrateMode = true;
            silentMode = false;
        }
        if (smsMode.equals("S")) {
            normalModeIcon.setImageResource(
                    R.drawable.unchecked);
            vibrateModeIcon.setImageResource(
                    R.drawable.unchecked);
            silentModeIcon.setImageResource(
                    R.drawable.checked);
            // Update the state
            normalMode = false;
            vibrateMode = false;
            silentMode = true;
        }
        if (smsMode.equals("NV")) {
            normalModeIcon.setImageResource(
                    R.drawable.checked);
            vibrateModeIcon.setImageResource(
                    R.drawable.checked);
            silentModeIcon.setImageResource(
                    R.drawable.unchecked);
            // Update the state
            normalMode = true;
            vibrateMode = true;
            silentMode = false;
        }
        if (smsMode.equals("NS")) {
            normalModeIcon.setImageResource(
                    R.drawable.checked);
            vibrateModeIcon.setImageResource(
                    R.drawable.unchecked);
            silentModeIcon.setImageResource(
                    R.drawable.checked);
            // Update the state
            normalMode = true;
            vibrateMode = false;
            silentMode = true;
        }
        if (smsMode.equals("VS")) {
            normalModeIcon.setImageResource(
                    R.drawable.unchecked);
            vibrateModeIcon.setImageResource(
                    R.drawable.checked);
            silentModeIcon.setImageResource(
                    R.drawable.checked);
            // Update the state
            normalMode = false;
            vibrateMode = true;
            silentMode = true;
        }
        if (smsMode.equals("NVS")) {
            normalModeIcon.setImageResource(
                    R.drawable.checked);
            vibrateModeIcon.setImageResource(
                    R.drawable.checked);
            silentModeIcon.setImageResource(
                    R.drawable.checked);
            normalMode = true;
            vibrateMode = true;
            silentMode = true;
        }
    }

    /**
     * Runs directly or after the interstitial closes; flips normalMode and its icon, then saves
     * the new combination.
     */
    public void toggleNormalMode() {
        modeClickCount++;
        if (modeClickCount % 3 == 0)
            if (normalMode) {
                normalModeIcon.setImageResource(R.drawable.unchecked);
                normalMode = false;
            } else {
                normalModeIcon.setImageResource(R.drawable.checked);
                normalMode = true;
            }
        else if (normalMode) {
            normalModeIcon.setImageResource(R.drawable.unchecked);
            normalMode = false;
        } else {
            normalModeIcon.setImageResource(R.drawable.checked);
            normalMode = true;
        }
        saveSmsMode();
    }

    /**
     * Builds the code with later checks overriding earlier ones, so the most specific match wins.
     * For example, with normal and silent on and vibrate off, it sets "N", then "S", then "NS"; no
     * check involving vibrate matches, so "NS" is stored. The & operator unboxes the Boolean
     * fields, so none may be null; all start false.
     */
    public void saveSmsMode() {
        if (normalMode) {
            smsMode = "N";
        }
        if (vibrateMode) {
            smsMode = "V";
        }
        if (silentMode) {
            smsMode = "S";
        }
        if (normalMode & vibrateMode) {
            smsMode = "NV";
        }
        if (normalMode & silentMode) {
            smsMode = "NS";
        }
        if (vibrateMode & silentMode) {
            smsMode = "VS";
        }
        if (normalMode & vibrateMode & silentMode) {
            smsMode = "NVS";
        }
        // All off stores an empty string, which onCreate decodes through none of its branches.
        if (!normalMode & !vibrateMode & !silentMode) {
            smsMode = "";
        }
        prefsEditor = prefs.edit();
        prefsEditor.putString("sms_mode", smsMode);
        prefsEditor.apply();
    }

    /**
     * messageService posts this when it ends, also when a test stopped itself, so the SMS test
     * button is ready for the next test.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageServiceDestroyed(StringHolder event) {
        // Null until the SMS dialog has been opened once in this activity.
        if (smsTestButton != null) {
            smsTestButton.setText("TEST SETTINGS");
        }
        testState = 0;
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the up arrow enabled in onCreate, is handled as back.
        onBackPressed();
        return true;
    }
}
