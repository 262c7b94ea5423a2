// Stand-in for the Bluetooth pick-cart SDK's LightMode: what a shelf tag's light shows.
package com.nbicc.canblue.service;

public enum LightMode {
    TUNEOFF,
    GREEN,
    GREENFLICKER,
    WHITE
}
