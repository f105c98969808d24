package compat;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the ad screens that need no settings of their own.
 */
public class CompatActivity extends AppCompatActivity {
}
