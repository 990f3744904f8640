package org.torbevan.komikindov7.Activity;

import androidx.appcompat.app.AppCompatActivity;

public class ModeSliderActivity extends AppCompatActivity {
}
