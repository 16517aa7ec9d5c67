/*
 * Shows the preference screen built from R.layout.settings. Clicking the "infoPref" entry stores
 * "display info" under that key in the private "infoHelpSharedPref" file, then closes the screen.
 */
package com.blogspot.talsalix.kowloonmahjong;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

public class Settings extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource (R.layout.settings);
        
        Preference infoHelpPref = findPreference("infoPref");
        infoHelpPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			
			@Override
			public boolean onPreferenceClick(Preference preference) {
				
				// Flag the help info to be displayed.
				SharedPreferences infoHelpSharedPref = getSharedPreferences("infoHelpSharedPref", MODE_PRIVATE);
				SharedPreferences.Editor editor = infoHelpSharedPref.edit();
				editor.putString("infoPref", "display info");
				editor.commit();
				
				// commit() writes synchronously, so the flag is saved before finish() closes the
				// activity. Returning true marks the click as handled.
				finish();
				return true;
			}
		});
    }
}
