// Stand-in for the handheld UHF SDK's UHFModuleType: which reader module the device carries.
package com.uhf.base;

public enum UHFModuleType {
    SLR_MODULE,
    UM_MODULE
}
