package com.belrora.euseilibrary.util;

import androidx.multidex.MultiDexApplication;

// Multidex
public class MyApplication extends MultiDexApplication {

    // Empty
}
