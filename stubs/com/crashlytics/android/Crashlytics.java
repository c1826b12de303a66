// Stand-in for the Crashlytics crash-reporting kit, started through Fabric.with.
package com.crashlytics.android;

public class Crashlytics {
}
