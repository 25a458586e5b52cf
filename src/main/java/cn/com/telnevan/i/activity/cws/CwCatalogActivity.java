/*
 * Displays the activity_cw_catalog layout and does nothing else; it keeps no state and sets no
 * listeners.
 */
package cn.com.telnevan.i.activity.cws;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import cn.com.telnevan.i.R;

public class CwCatalogActivity extends AppCompatActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cw_catalog);

	}
}
