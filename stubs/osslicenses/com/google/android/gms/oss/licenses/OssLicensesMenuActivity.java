// Stand-in for Google Play services' open-source licenses screen (play-services-oss-licenses, not
// served by Maven Central). The real one lists the licenses its build plugin collects; this one
// shows only its title.
package com.google.android.gms.oss.licenses;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class OssLicensesMenuActivity extends AppCompatActivity {
    private static String sActivityTitle = "Open source licenses";

    public static void setActivityTitle(String title) {
        sActivityTitle = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(sActivityTitle);
        TextView textView = new TextView(this);
        textView.setText(sActivityTitle);
        setContentView(textView);
    }
}
