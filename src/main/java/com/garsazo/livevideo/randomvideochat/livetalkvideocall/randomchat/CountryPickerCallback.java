package com.garsazo.livevideo.randomvideochat.livetalkvideocall.randomchat;

import android.view.View;

import e.n.a.a;
import e.n.a.c_2;
import e.n.a.d_2;

/**
 * Listener attached to the country picker dialog.
 */
class CountryPickerCallback implements d_2
{
    private final CountryPickerClickListener clickListener;
    private final c_2 picker;

    CountryPickerCallback(CountryPickerClickListener clickListener, c_2 picker)
    {
        this.clickListener = clickListener;
        this.picker = picker;
    }

    // The chosen country becomes the profile's country, with its flag and name shown.
    @Override
    public void onSelectCountry(a country)
    {
        clickListener.activity.countryCode = country.c;
        clickListener.flagView.setImageResource(country.f);
        clickListener.flagView.setVisibility(View.VISIBLE);
        clickListener.countryNameView.setText(country.d);
        picker.dismiss();
    }

}
