/*
 * Implements all three SeekBar callbacks as empty methods, so an anonymous subclass can override
 * only the ones it uses.
 */
package lib.photo.core.common.listener;

import android.widget.SeekBar;

/**
 * Empty bodies, so a caller overrides only what it needs.
 */
public class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {}

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {}
}
