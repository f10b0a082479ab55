package lgt.call.view.cnap;

import android.os.Bundle;

import lgt.call.view.JoinServiceActivity;

/**
 * Service information of the text call message: the join page of screen 21 in guide mode, which
 * hides the join button.
 */
public class CnapServiceActivity extends JoinServiceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getIntent().putExtra("Screen", 21);
		getIntent().putExtra("guide", true);
		super.onCreate(savedInstanceState);
	}
}
