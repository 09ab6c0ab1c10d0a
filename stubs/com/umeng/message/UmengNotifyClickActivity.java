// Stand-in for the Umeng push activity opened from a notification click.
package com.umeng.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Hands the notification's launch intent to {@link #onMessage}.
 */
public class UmengNotifyClickActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onMessage(getIntent());
    }

    /** The notification's message arrives here; the app's subclass overrides this. */
    public void onMessage(Intent intent) {
    }
}
