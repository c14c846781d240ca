package base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Root of the app's plain screens that need neither connectivity nor server messages.
 */
public abstract class SimpleBaseActivity extends AppCompatActivity {
}
