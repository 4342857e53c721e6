/*
 * Reacts to a switch change according to the listener's kind. Only kind 5, the personalised-ads
 * switch, does anything; every other kind leaves the change unhandled.
 */
package listeners;

import android.widget.CompoundButton;

import common.FlagHolder;

import storage.Analytics;

/** The app's switches: the kind picks what a change of the owner's switch does. */
public final class ToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final Object owner;

    public ToggleListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        switch (this.kind) {
            case 5: {
                // The switch shows personalised ads; the flag and "cNPA" keep the inverse.
                boolean nonPersonalized = !isChecked;
                // Switching on stores false and "N"; switching off stores true and "Y".
                FlagHolder.npaFlag = nonPersonalized;
                // Analytics.put updates memory at once and writes to the device later, on its own
                // thread.
                Analytics.getInstance(button.getContext()).put("cNPA", nonPersonalized ? "Y" : "N");
                break;
            }
            default:
                break;
        }
    }
}
