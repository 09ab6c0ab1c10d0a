// Stand-in for the Umeng push activity opened from a notification click.
package com.umeng.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Hands the notification's launch intent to {@link #onMessage}.
 */
public class UmengNotifyClickActivity extends Activity {
    /** The "body" extra of the last message received (the push payload), or null. */
    protected String messageBody;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onMessage(getIntent());
    }

    public void onMessage(Intent intent) {
        messageBody = intent != null ? intent.getStringExtra("body") : null;
    }

    public String getMessageBody() {
        return messageBody;
    }
}
