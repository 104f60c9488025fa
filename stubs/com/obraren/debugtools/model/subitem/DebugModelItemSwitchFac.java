package com.obraren.debugtools.model.subitem;

import android.content.Context;
import android.view.View;
import android.widget.Switch;

/**
 * Stand-in of the debug-tools library: makes a row with a switch that hands each toggle to its ISettingSwitch.
 */
public class DebugModelItemSwitchFac {

    public DebugModelItem build(DebugModelItemSwitch.ISettingSwitch settingSwitch) {
        return new DebugModelItemSwitch(settingSwitch);
    }

    public static class DebugModelItemSwitch extends DebugModelItem {

        public interface ISettingSwitch {
            boolean defaultValue();

            void onChangeValue(Context context, boolean checked);

            String showTitle();

            boolean canClick();
        }

        private final ISettingSwitch settingSwitch;

        DebugModelItemSwitch(ISettingSwitch settingSwitch) {
            this.settingSwitch = settingSwitch;
        }

        @Override
        public View createView(Context context) {
            Switch view = new Switch(context);
            view.setText(settingSwitch.showTitle());
            view.setChecked(settingSwitch.defaultValue());
            view.setEnabled(settingSwitch.canClick());
            view.setOnCheckedChangeListener((button, checked) -> settingSwitch.onChangeValue(context, checked));
            return view;
        }
    }
}
