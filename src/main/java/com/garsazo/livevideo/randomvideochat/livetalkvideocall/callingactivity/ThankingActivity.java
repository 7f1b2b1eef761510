/*
 * Closing screen whose exit button and back key both finish the activity held in
 * SelectiobnActivity.currentActivity, when one is set, and then this one, so both screens close
 * together.
 */
package com.garsazo.livevideo.randomvideochat.livetalkvideocall.callingactivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.garsazo.livevideo.randomvideochat.livetalkvideocall.R;

import androidx.appcompat.app.AppCompatActivity;

public class ThankingActivity extends AppCompatActivity {
    public Button exitButton;

    @SuppressLint("RestrictedApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thanking);

        exitButton = findViewById(R.id.exit_last);

        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The static reference can be null, so it is checked before finishing that
                // activity.
                Activity currentActivity = SelectiobnActivity.currentActivity;
                if (currentActivity != null)
                    currentActivity.finish();

                ThankingActivity.this.finish();
            }
        });

    }

    @Override
    public void onBackPressed() {
        Activity currentActivity = SelectiobnActivity.currentActivity;
        if (currentActivity != null)
            currentActivity.finish();

        // super.onBackPressed is not called; finishing both activities replaces the default back
        // action.
        finish();
    }
}
