/*
 * Builds and drives a sleep-timer dialog that starts or stops a TimerService and shows its
 * remaining time. The constructor inflates two dialogs once: one with an on/off switch, four
 * preset radios and a button that opens a second dialog for a custom number of minutes.
 * showDialogTimer restores the switch and radios from the stored timer flag and index, attaches
 * the listeners and shows the first dialog. Each choice stores the flag and index in PrefersUtil,
 * sends the service the length in seconds, and restarts a repeating handler task that copies the
 * service's static countdown into both timer labels.
 */
package com.valrira.mp3player.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import com.valrira.mp3player.R;
import com.valrira.mp3player.common.PrefersUtil;
import com.valrira.mp3player.common.Utils;
import com.valrira.mp3player.service.TimerService;

public class Timer {
    private AlertDialog alertDialogTimer;
    private SwitchCompat switchTimer;
    private RadioButton radio15, radio30, radio60, radio120;
    private LinearLayout btnInputTimer;
    private TextView tvTimer;

    private AlertDialog dialogInput;
    private SwitchCompat switchTimerInput;
    private EditText edInputTimer;
    private Button btnYes;
    private TextView tvInputTimer;
    private Context mContext;

    private PrefersUtil prefersUtil;

    /**
     * Created in init without a looper argument, so the refresh task runs on the thread that
     * constructed this Timer.
     */
    private Handler handlerTimer;
    /**
     * Reposts itself every second and keeps running until removeCallbacks(updateTimer) is called;
     * the radio and custom paths remove it before reposting, so two chains do not both update the
     * labels.
     */
    private final Runnable updateTimer = new Runnable() {
        @Override
        public void run() {
            try {
                // Read straight from the service's static field, then formatted by
                // Utils.convertToTimer.
                long currentDuration = TimerService.countDown;
                String curTime = Utils.convertToTimer(currentDuration);
                setTextTimer(curTime);
                handlerTimer.postDelayed(this, 1000);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    };

    public Timer(Context mContext) {
        this.mContext = mContext;
        init();
    }

    public void init() {
        prefersUtil = PrefersUtil.getInstance();
        handlerTimer = new Handler();
        initDialog();

    }


    /**
     * Both dialogs are built once per Timer and reused on every show.
     */
    private void initDialog() {
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        View alertLayout = layoutInflater.inflate(R.layout.dialog_timer, null);
        AlertDialog.Builder alert = new AlertDialog.Builder(mContext, R.style.dialogTimer);

        alert.setView(alertLayout);

        alertDialogTimer = alert.create();

        btnInputTimer = alertLayout.findViewById(R.id.btnInputTimer);
        tvTimer = alertLayout.findViewById(R.id.tvTimer);

        switchTimer = alertLayout.findViewById(R.id.switchTimer);
        radio15 = alertLayout.findViewById(R.id.radio15);
        radio30 = alertLayout.findViewById(R.id.radio30);
        radio60 = alertLayout.findViewById(R.id.radio60);
        radio120 = alertLayout.findViewById(R.id.radio120);


        View alertInputLayout = layoutInflater.inflate(R.layout.dialog_input_timer, null);
        AlertDialog.Builder alertInputDialog = new AlertDialog.Builder(mContext, R.style.dialogTimer);

        alertInputDialog.setView(alertInputLayout);

        dialogInput = alertInputDialog.create();

        switchTimerInput = alertInputLayout.findViewById(R.id.switchTimerInput);
        edInputTimer = alertInputLayout.findViewById(R.id.edInputTimer);
        // Uses the same id as the first dialog's label, but is looked up in the input layout, so
        // it is a separate view.
        tvInputTimer = alertInputLayout.findViewById(R.id.tvTimer);
        btnYes = alertInputLayout.findViewById(R.id.btnYes);

    }

    public void showDialogTimer() {
        // Brings the widgets in line with the stored state before showing; an index outside the
        // four presets, such as "45" from custom input, matches no branch and leaves the radios as
        // they were.
        if (prefersUtil.getIsTimer()) {
            switchTimer.setChecked(true);
            switchTimerInput.setChecked(true);
            tvTimer.setVisibility(View.VISIBLE);
            tvInputTimer.setVisibility(View.VISIBLE);

            if (prefersUtil.getIndexTimer().equals("15")) {
                radio15.setChecked(true);
                radio30.setChecked(false);
                radio60.setChecked(false);
                radio120.setChecked(false);
            } else if (prefersUtil.getIndexTimer().equals("30")){
                radio15.setChecked(false);
                radio30.setChecked(true);
                radio60.setChecked(false);
                radio120.setChecked(false);
            } else if (prefersUtil.getIndexTimer().equals("60")){
                radio15.setChecked(false);
                radio30.setChecked(false);
                radio60.setChecked(true);
                radio120.setChecked(false);
            } else if (prefersUtil.getIndexTimer().equals("120")){
                radio15.setChecked(false);
                radio30.setChecked(false);
                radio60.setChecked(false);
                radio120.setChecked(true);
            }

        } else {
            switchTimer.setChecked(false);
            switchTimerInput.setChecked(false);
            tvTimer.setVisibility(View.GONE);
            tvInputTimer.setVisibility(View.GONE);
            radio15.setChecked(false);
            radio30.setChecked(false);
            radio60.setChecked(false);
            radio120.setChecked(false);
        }

        // Listeners are set again on each show; setOnClickListener replaces the previous one, so
        // repeated shows do not stack handlers.
        radio15.setOnClickListener(view -> {
            handleRadioBtnTimer(radio15);
        });
        radio30.setOnClickListener(view -> {
            handleRadioBtnTimer(radio30);
        });
        radio60.setOnClickListener(view -> {
            handleRadioBtnTimer(radio60);
        });
        radio120.setOnClickListener(view -> {
            handleRadioBtnTimer(radio120);
        });

        // Cancels the preset dialog first so only the input dialog is on screen.
        btnInputTimer.setOnClickListener(view -> {
            alertDialogTimer.cancel();
            dialogInput.show();
        });

        // The entered minutes start the timer as a preset does; no preset radio stays checked.
        btnYes.setOnClickListener(view -> {
            // Empty input starts nothing but still closes the dialog. If 45 is entered, the
            // service gets 2700 seconds and the index "45" is stored.
            if (edInputTimer.getText().length() > 0) {
                int minutes = Integer.parseInt(edInputTimer.getText().toString());
                prefersUtil.setIsTimer(true);
                // If the switch was off, checking it runs its listener first, which starts a
                // 15-minute timer, stores "15" and checks radio15; the lines below then clear the
                // radios, overwrite the index and send the custom length.
                if (!switchTimer.isChecked()) {
                    switchTimer.setChecked(true);
                }
                radio15.setChecked(false);
                radio30.setChecked(false);
                radio60.setChecked(false);
                radio120.setChecked(false);
                setIndexTimer(String.valueOf(minutes));
                callServiceAlarm(minutes * 60);
                // Removing the pending refresh before posting a new one keeps a single chain,
                // since the switch listener may already have posted one.
                handlerTimer.removeCallbacks(updateTimer);
                updateTvTimer();
            }
            dialogInput.cancel();
        });

        // Shows the service's current countdown at once, before any refresh task ticks.
        String curTime = Utils.convertToTimer(TimerService.countDown);
        tvTimer.setText(curTime);
        if (tvInputTimer != null) {
            tvInputTimer.setText(curTime);
        }

        // The switch listener is attached only after the switch has been set from preferences
        // above, so on the first show that sync does not start or stop the service.
        handleSwitchTimer();

        alertDialogTimer.show();

    }

    /**
     * Works in the same order as the custom path: checking the switch may first start a 15-minute
     * timer through its listener, and the chosen preset then replaces it. The fixed labels stay
     * until the refresh task's first run, three seconds later, shows the service's countdown.
     */
    private void handleRadioBtnTimer(RadioButton radio) {
        prefersUtil.setIsTimer(true);
        if (!switchTimer.isChecked()) {
            switchTimer.setChecked(true);
        }
        // The radio's tag must be one of the four preset strings; a tag that matches none only
        // restarts the refresh task.
        if (radio.getTag().equals("15")) {
            setTextTimer("00:14'" );
            handlerTimer(15);
            setIndexTimer(radio.getTag().toString());
            radio15.setChecked(true);
            radio30.setChecked(false);
            radio60.setChecked(false);
            radio120.setChecked(false);
        } else if (radio.getTag().equals("30")) {
            setTextTimer("00:29'");
            handlerTimer(30);
            setIndexTimer(radio.getTag().toString());
            radio15.setChecked(false);
            radio30.setChecked(true);
            radio60.setChecked(false);
            radio120.setChecked(false);
        } else if (radio.getTag().equals("60")) {
            setTextTimer("00:59'");
            handlerTimer(60);
            setIndexTimer(radio.getTag().toString());
            radio15.setChecked(false);
            radio30.setChecked(false);
            radio60.setChecked(true);
            radio120.setChecked(false);
        } else if (radio.getTag().equals("120")) {
            setTextTimer("01:59'");
            handlerTimer(120);
            setIndexTimer(radio.getTag().toString());
            radio15.setChecked(false);
            radio30.setChecked(false);
            radio60.setChecked(false);
            radio120.setChecked(true);
        }

        handlerTimer.removeCallbacks(updateTimer);
        updateTvTimer();


    }

    /**
     * Maps a preset to seconds, so 30 becomes 1800; any other value stops the service instead of
     * starting it.
     */
    private void handlerTimer(int minutes) {
        if (minutes == 15) {
            callServiceAlarm(minutes * 60);
        } else if (minutes == 30) {
            callServiceAlarm(minutes * 60);
        } else if (minutes == 60) {
            callServiceAlarm(minutes * 60);
        } else if (minutes == 120) {
            callServiceAlarm(minutes * 60);
        } else {
            stopTimer();
        }
    }

    private void handleSwitchTimer() {
        switchTimer.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Turning the switch on always starts the 15-minute preset: 900 seconds is 15 × 60.
            if (isChecked) {
                setTextTimer("00:14'");
                prefersUtil.setIsTimer(true);
                setIndexTimer("15");
                switchTimerInput.setChecked(true);
                tvTimer.setVisibility(View.VISIBLE);

                callServiceAlarm(900);

                updateTvTimer();

                radio15.setChecked(true);
                radio30.setChecked(false);
                radio60.setChecked(false);
                radio120.setChecked(false);

            } else {
                // Off stops the service and the refresh task and stores an empty index, which
                // matches no preset when the dialog is next shown.
                stopTimer();
                handlerTimer.removeCallbacks(updateTimer);

                prefersUtil.setIsTimer(false);
                setIndexTimer("");
                switchTimerInput.setChecked(false);
                tvTimer.setVisibility(View.GONE);
                radio15.setChecked(false);
                radio30.setChecked(false);
                radio60.setChecked(false);
                radio120.setChecked(false);
            }
        });
    }

    /**
     * Writes both labels so both dialogs show the same value.
     */
    private void setTextTimer(String text) {
        tvTimer.setText(text);
        tvInputTimer.setText(text);
    }

    private void updateTvTimer() {
        // The first refresh is delayed three seconds, and until then the labels keep whatever was
        // last set.
        handlerTimer.postDelayed(updateTimer, 3000);
    }

    /**
     * The length is sent in seconds under the "alarmTime" extra with the start action; each call
     * sends a new start intent to the same service.
     */
    private void callServiceAlarm(int seconds) {
        Intent i = new Intent(mContext, TimerService.class);
        i.putExtra("alarmTime", seconds);
        i.setAction("com.dx.mixplay.action.startforeground");
        mContext.startService(i);
    }

    private void stopTimer() {
        Intent i = new Intent(mContext, TimerService.class);
        mContext.stopService(i);
    }

    /**
     * Stores the chosen preset or custom minutes as a string, which showDialogTimer reads back.
     */
    private void setIndexTimer(String indexTimer) {
        prefersUtil.setIndexTimer(indexTimer);
    }

}
