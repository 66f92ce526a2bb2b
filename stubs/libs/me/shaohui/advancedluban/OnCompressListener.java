// Stand-in for me.shaohui.advancedluban.OnCompressListener (AdvancedLuban <= 1.3.0). Called on the main thread.
package me.shaohui.advancedluban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
