package com.airpush.android;

/**
 * The ad SDK class the personal scan looks for, standing for it in an installed app's code: the
 * host JVM can't load an APK's dex, and the scan's class loader asks the system class loader (the
 * test class path) first. Only apps with a launcher entry are looked into.
 */
public class Airpush {
}
