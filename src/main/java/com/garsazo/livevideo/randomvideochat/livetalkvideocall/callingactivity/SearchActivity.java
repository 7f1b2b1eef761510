package com.garsazo.livevideo.randomvideochat.livetalkvideocall.callingactivity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.garsazo.livevideo.randomvideochat.livetalkvideocall.SignalingManager;
import com.garsazo.livevideo.randomvideochat.livetalkvideocall.UrlDecoder;

import net.idik.lib.cipher.so.CipherClient;

/**
 * Connects to the call server at the stored call address with the user's name and marital
 * status, then opens the call screen, which joins the call.
 */
public class SearchActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Empty when no call address is stored. connect() then fails inside its task and only
        // logs.
        String address = UrlDecoder.decode(getSharedPreferences(getPackageName(), MODE_PRIVATE).getString(CipherClient.vcptcc(), ""));
        SignalingManager.getInstance().connect(address, getIntent().getStringExtra("vcall_self"), getIntent().getStringExtra("vcall_marital"));
        // connect() only queues the socket open, so the call screen starts before the connection
        // is up.
        startActivity(new Intent(this, CallActivity.class));
        finish();
    }
}
