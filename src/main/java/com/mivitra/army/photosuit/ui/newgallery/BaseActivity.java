package com.mivitra.army.photosuit.ui.newgallery;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the gallery's activities.
 */
public class BaseActivity extends AppCompatActivity {
}
