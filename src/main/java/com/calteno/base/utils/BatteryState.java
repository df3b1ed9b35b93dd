package com.calteno.base.utils;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.ak.base.observer.receiver.ConnectivityEvent;
import com.ak.base.observer.BroadcastEventData;
import com.ak.base.observer.ConnectivityListener;
import com.ak.base.observer.ObserverRegistry;
import com.ak.base.log.Logger2;
import com.lucan.ajtools.annotations.AJDebug;

public final class BatteryState implements ConnectivityListener {

    /**
     * 内部的全局变量
     */
    private static BatteryState instance = null;
    private int level = -1;
    private int plugged = -1;
    private int voltage = -1;
    private int temperature = -1;

    /**
     * 单例模式
     */
    public static BatteryState getInstance() {
        if (instance == null) {
            instance = new BatteryState();
        }
        return instance;
    }

    @AJDebug
    private BatteryState() {
        ConnectivityEvent.getInstance().registerWithTags(this, Intent.ACTION_BATTERY_CHANGED);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        ConnectivityEvent.getInstance().registerReceiver(filter, 3600000L);
    }

    @Override
    public boolean getSync() {
        return true;
    }

    @Override
    public void update(ObserverRegistry o, BroadcastEventData evt) {
        Intent intent = (Intent) evt.data;
        if (intent == null) {
            return;
        }
        final String action = intent.getAction();
        if (!Intent.ACTION_BATTERY_CHANGED.equals(action)) {
            return;
        }
        try {
            this.level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            this.plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
            this.voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1);
            this.temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1);
        } catch (Throwable t) {
            Logger2.logDevError(t);
        }
    }

    public final int getLevel() {
        return level;
    }

    public final int getPlugged() {
        return plugged;
    }

    public final int getVoltage() {
        return voltage;
    }

    public final int getTemperature() {
        return temperature;
    }
}
