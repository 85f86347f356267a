package utils;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The app's base activity.
 */
public class MyActivity extends AppCompatActivity {
}
