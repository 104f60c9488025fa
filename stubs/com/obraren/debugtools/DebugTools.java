package com.obraren.debugtools;

import android.content.Context;
import android.content.Intent;

import com.obraren.debugtools.model.DebugModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in of the maker's debug-tools library (not served): show() opens DebugToolsActivity with the
 * debug models appended since the last show().
 */
public class DebugTools {

    private static final DebugTools INSTANCE = new DebugTools();

    static List<DebugModel> shownModels = new ArrayList<>();

    private final List<DebugModel> models = new ArrayList<>();
    private Context context;

    public static DebugTools getInstance(Context context) {
        INSTANCE.context = context.getApplicationContext();
        return INSTANCE;
    }

    public DebugTools appendDebugModel(DebugModel model) {
        models.add(model);
        return this;
    }

    public void show() {
        shownModels = new ArrayList<>(models);
        models.clear();
        context.startActivity(new Intent(context, DebugToolsActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
