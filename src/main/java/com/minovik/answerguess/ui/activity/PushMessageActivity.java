/*
 * Handles notification clicks through the push library's base activity: creating it starts
 * MainActivity, and onMessage leaves the handling to the base class.
 */
package com.minovik.answerguess.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.umeng.message.UmengNotifyClickActivity;

public class PushMessageActivity extends UmengNotifyClickActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, MainActivity.class));
    }

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);

    }
}
