// Stand-in for the built-in printer SDK's ALIGN_MODE: line alignment.
package com.example.print_sdk.enums;

public enum ALIGN_MODE {
    ALIGN_LEFT,
    ALIGN_CENTER
}
