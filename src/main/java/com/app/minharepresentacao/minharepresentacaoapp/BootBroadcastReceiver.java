/*
 * On any broadcast it receives, starts the service class through startWakefulService, which holds
 * a wake lock until the service signals completion.
 */
package com.app.minharepresentacao.minharepresentacaoapp;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

public class BootBroadcastReceiver extends WakefulBroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        Intent startServiceIntent = new Intent(context, service.class);
        startWakefulService(context, startServiceIntent);
    }
}
