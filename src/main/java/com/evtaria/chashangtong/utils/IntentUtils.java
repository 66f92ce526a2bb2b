package com.evtaria.chashangtong.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opens a screen; extras go straight into the Intent (read back with getXxxExtra).
 */
public class IntentUtils {

    public static void to(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }

    public static void to(Context context, Class<?> cls, Bundle bundle) {
        context.startActivity(new Intent(context, cls).putExtras(bundle));
    }
}
