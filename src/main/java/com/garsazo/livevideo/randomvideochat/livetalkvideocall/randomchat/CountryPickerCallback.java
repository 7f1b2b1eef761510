package com.garsazo.livevideo.randomvideochat.livetalkvideocall.randomchat;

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

}
