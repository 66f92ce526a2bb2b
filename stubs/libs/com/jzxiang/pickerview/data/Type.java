// Stand-in for com.jzxiang.pickerview.data.Type (TimePickerDialog 1.0.x): which wheels to show.
// The app only uses ALL (year, month, day, hour, minute).
package com.jzxiang.pickerview.data;

public enum Type {
    ALL
}
