// Stand-in for the jzxiang pickerview Type: which wheels the time picker shows.
package com.jzxiang.pickerview.data;

public enum Type {
    /** Year, month, day, hour and minute. */
    ALL
}
