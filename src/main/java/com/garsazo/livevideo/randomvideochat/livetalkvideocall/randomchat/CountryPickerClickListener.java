/*
 * Opens the country picker as a dialog when the country card is tapped. It gives a
 * CountryPickerCallback this listener and the picker, so the callback can write the chosen country
 * back into the activity and both views and then close the dialog.
 */
package com.garsazo.livevideo.randomvideochat.livetalkvideocall.randomchat;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import e.n.a.c_2;

/**
 * Opens the country picker dialog.
 */
class CountryPickerClickListener implements View.OnClickListener
{
    /**
     * These are package-private so that CountryPickerCallback can set the activity's countryCode
     * and update the flag and name views.
     */
    final DPActivity activity;
    final ImageView flagView;
    final TextView countryNameView;

    CountryPickerClickListener(DPActivity activity, ImageView flagView, TextView countryNameView)
    {
        this.activity = activity;
        this.flagView = flagView;
        this.countryNameView = countryNameView;
    }

    @Override
    public void onClick(View view)
    {
        final c_2 picker = new c_2();
        final Bundle args = new Bundle();
        args.putString("dialogTitle", "Select Country");
        picker.setArguments(args);
        picker.s0 = new CountryPickerCallback(this, picker);
        // Show the picker as a dialog through a fragment transaction
        picker.show(activity.getSupportFragmentManager(), "COUNTRY_PICKER");
    }
}
