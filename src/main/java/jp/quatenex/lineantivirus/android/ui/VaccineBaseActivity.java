package jp.quatenex.lineantivirus.android.ui;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the main version's screens.
 */
public abstract class VaccineBaseActivity extends AppCompatActivity {
}
