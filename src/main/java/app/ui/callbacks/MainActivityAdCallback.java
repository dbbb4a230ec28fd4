package app.ui.callbacks;

import c.d.b.a.a.s;

import com.belrovex.blinkflashoncall.flashoncallsmsmessages.flashalert.MainActivity;

public class MainActivityAdCallback extends s.a_2 {
    public final MainActivity activity;

    public MainActivityAdCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {

    }
}
