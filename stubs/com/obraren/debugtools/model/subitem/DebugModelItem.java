package com.obraren.debugtools.model.subitem;

import android.content.Context;
import android.view.View;

/**
 * Stand-in of the debug-tools library: one row of a debug page.
 */
public abstract class DebugModelItem {

    public abstract View createView(Context context);
}
