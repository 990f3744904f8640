/*
 * Settings screen for auto-scroll that persists two values: a speed taken from a seek bar, stored
 * as the int "speed" in the "autoscrollspeed" preferences, and an on/off switch stored as the
 * boolean "status" in the "autoscroll" preferences. Both values are read in onCreate to set the
 * widgets' initial state, and are written back with apply() when the user changes them.
 */
package org.torbevan.komikindov7.Activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import org.torbevan.komikindov7.R;

public class SettingAutoScrollActivity extends AppCompatActivity {

    private Switch switchmodescroll;
    private SeekBar sb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_auto_scroll);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarCustom);
        setSupportActionBar(toolbar);
        TextView mTitle = toolbar.findViewById(R.id.toolbarTextView);
        mTitle.setText("Setting Auto Scroll");
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        sb = (SeekBar) findViewById(R.id.sb);
        SharedPreferences speed = getSharedPreferences("autoscrollspeed", MODE_PRIVATE);
        // Defaults to 0 when no speed has been saved yet.
        int get_speed = speed.getInt("speed", 0);
        sb.setProgress(get_speed);
        sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }
            // The speed is saved only when the thumb is released, so one drag causes one write
            // instead of one per progress step.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                SharedPreferences save = getApplicationContext().getSharedPreferences("autoscrollspeed", MODE_PRIVATE);
                SharedPreferences.Editor editor = save.edit();
                editor.putInt("speed", seekBar.getProgress());
                editor.apply();
            }
        });

        switchmodescroll = findViewById(R.id.switchmodescroll);
        SharedPreferences autoscroll = getSharedPreferences("autoscroll", MODE_PRIVATE);
        boolean x = autoscroll.getBoolean("status", false);
        // The initial state is set before the listener is attached, so restoring it neither writes
        // the preference again nor shows a toast.
        if (x == false){
            switchmodescroll.setChecked(false);
        }else{
            switchmodescroll.setChecked(true);
        }
        switchmodescroll.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle stores the new flag with apply(), which writes to disk
                // asynchronously, and confirms the new state with a toast.
                if (isChecked){
                    SharedPreferences save = getApplicationContext().getSharedPreferences("autoscroll", MODE_PRIVATE);
                    SharedPreferences.Editor editor = save.edit();
                    editor.putBoolean("status", true);
                    editor.apply();

                    Toast.makeText(getApplicationContext(), "Aktif", Toast.LENGTH_SHORT).show();
                }else{
                    SharedPreferences save = getApplicationContext().getSharedPreferences("autoscroll", MODE_PRIVATE);
                    SharedPreferences.Editor editor = save.edit();
                    editor.putBoolean("status", false);
                    editor.apply();

                    Toast.makeText(getApplicationContext(), "Tidak Aktif", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
