package com.dramevio.aquabot.util;

/** App-wide state: the last command sent to the device and the phone's last known position. */
public class Singleton {
    private static final Singleton INSTANCE = new Singleton();
    private String currentSendStr;
    private String longitude;
    private String latitude;

    private Singleton() {
    }

    public static Singleton getInstance() {
        return INSTANCE;
    }

    public void setCurrentSendStr(String currentSendStr) { this.currentSendStr = currentSendStr; }
    public String getLongitude() { return longitude; }
    public String getLatitude() { return latitude; }
}
