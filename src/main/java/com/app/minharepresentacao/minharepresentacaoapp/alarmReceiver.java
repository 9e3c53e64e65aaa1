/*
 * Broadcast receiver that starts the app's service class on each broadcast delivered to it.
 * REQUEST_CODE and ACTION are public constants that are not read here.
 */
package com.app.minharepresentacao.minharepresentacaoapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class alarmReceiver extends BroadcastReceiver {
    public static final int REQUEST_CODE = 12345;
    public static final String ACTION = "com.codepath.example.servicesdemo.alarm";

    public alarmReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent i = new Intent(context, service.class);
        context.startService(i);
    }
}
