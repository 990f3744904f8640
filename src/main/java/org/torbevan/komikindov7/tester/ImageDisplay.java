package org.torbevan.komikindov7.tester;

import androidx.appcompat.app.AppCompatActivity;

public class ImageDisplay extends AppCompatActivity {
}
