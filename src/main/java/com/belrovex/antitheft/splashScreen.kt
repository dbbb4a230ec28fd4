/*
 * Shows a full-screen splash that starts an interstitial ad load and a native ad load, then
 * animates a progress bar for 6 seconds. When the animation ends, the loading views are hidden and
 * the start button is shown. Tapping it shows the interstitial if the interstitialAd field holds
 * one; otherwise it opens MainActivity and closes the splash.
 */
package com.belrovex.antitheft

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.ads.SplashAdDismissCallback
import app.ads.SplashInterstitialCallback
import app.ui.callbacks.ads.common.nativead.NativeAdLoader
import com.belrovex.blinkflashoncall.flashoncallsmsmessages.flashalert.MainActivity
import com.belrovex.blinkflashoncall.flashoncallsmsmessages.flashalert.R
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd

class splashScreen : AppCompatActivity() {
    lateinit var nativeAdLoader : NativeAdLoader
    lateinit var frameLayout: FrameLayout
    lateinit var start_button: Button
    lateinit var progressBar: ProgressBar
    lateinit var text_loading: TextView
    /**
     * Exposed as a plain Java field so other classes can assign it; while it stays null, the click
     * handler skips the ad and goes straight to MainActivity.
     */
    @JvmField var interstitialAd: InterstitialAd? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(R.layout.splash_activty)


        start_button = findViewById(R.id.start_button)

        progressBar = findViewById(R.id.progressBar)
        text_loading = findViewById(R.id.text_loading)
        val adRequest = AdRequest.Builder().build()
        // The load runs asynchronously while the progress animation plays, and its result goes to
        // SplashInterstitialCallback, which is handed this activity.
        InterstitialAd.load(
            this,
            getString(R.string.ad_interstitial),
            adRequest,
            SplashInterstitialCallback(this)
        )

        // Initialize native ad
        frameLayout = findViewById(R.id.ad_frame)
        nativeAdLoader = NativeAdLoader()
        nativeAdLoader.load(
            this,
            R.layout.native_banner_ad_layout,
            frameLayout,
            getString(R.string.native_ads_ids)
        )

        start_button.setOnClickListener { onStartButtonClick(it) }
        // Animates from 0 to the bar's max. With max 100, the default ease-in-out timing puts the
        // bar at exactly 50 after 3 of the 6 seconds.
        val animator = ValueAnimator.ofInt(0, progressBar.max)
        animator.duration = 6000 // 6 seconds
        animator.addUpdateListener { updateProgress(it) }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator, isReverse: Boolean) {
                super.onAnimationStart(animation, isReverse)
            }

            // Runs when the 6 seconds finish, swapping the loading bar and text for the start
            // button so the user can continue.
            override fun onAnimationEnd(animation: Animator) {
                try {
                    progressBar.visibility = View.GONE
                    text_loading.visibility = View.GONE
                    start_button.visibility = View.VISIBLE


                } catch (e:Exception){
                    e.printStackTrace()
                }
                super.onAnimationEnd(animation)
            }
        })
        animator.start()
    }

    private fun onStartButtonClick(view: View) {

        // With an ad present, this branch neither opens MainActivity nor finishes, leaving what
        // happens next to SplashAdDismissCallback, which is attached before show.
        if (interstitialAd != null) {
            interstitialAd?.fullScreenContentCallback = SplashAdDismissCallback(this)
            interstitialAd?.show(this)
        } else {
            val intent = Intent(this, MainActivity::class.java)
            startActivity(intent)
            // Finishing removes the splash from the back stack, so pressing Back in MainActivity
            // does not return here.
            finish()
        }
    }

    private fun updateProgress(animation: ValueAnimator) {
        // The cast holds because the animator was built with ofInt.
        val progress = animation.animatedValue as Int
        progressBar.progress = progress
    }


    override fun onDestroy() {
        super.onDestroy()
    }

}
