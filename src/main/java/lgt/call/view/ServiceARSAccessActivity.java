/*
 * Shows a list of customer-service phone entries loaded from the ars_list string array and, when a
 * row is tapped, places a call straight to the number chosen for that row's position. onCreate
 * registers the inherited receiver for the "APP_EXIT" action, inflates the layout, then initView
 * wires the adapter and the click listener.
 */
package lgt.call.view;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import lgt.call.R;
import lgt.call.config.Common;

public class ServiceARSAccessActivity extends CallServiceBaseActivity {
    private ListView mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Common.ORIENTATION_FIX) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        
        IntentFilter f = new IntentFilter();
        f.addAction("APP_EXIT");
        // Broadcasts with action APP_EXIT are delivered to mAppInfosUpdatedListener, which comes
        // from CallServiceBaseActivity.
        registerReceiver( mAppInfosUpdatedListener, f );

        setContentView(R.layout.ars_list_layout);

        initView();
    }

    private void initView() {
    	((TextView) findViewById(R.id.subTitleText)).setText(R.string.common_service_ars);
    	
        mList = (ListView) findViewById(R.id.list);
        // Rows appear in the order of the ars_list array, and the click handler maps positions by
        // index, so reordering the array changes which number each row dials.
        ArrayAdapter<CharSequence> Adapter = ArrayAdapter.createFromResource(
                this, R.array.ars_list, android.R.layout.simple_list_item_1);
        mList.setAdapter(Adapter);
        mList.setOnItemClickListener(mItemClickListener);
        ((TextView) findViewById(R.id.ars_list_layout_empty))
                .setVisibility(View.GONE);
    }

    AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int positon,
                long id) {
            String number = "";
            // Positions 0 and 2 dial the same number; any other position leaves number empty,
            // giving the bare URI "tel:".
            switch (positon) {
            case 0:
            	number = "0192008282";
                break;
            case 1:
            	// "%2A" is the URI-encoded '*'
            	number = "%2A88";
                break;
            case 2:
            	number = "0192008282";
                break;
            }

            // ACTION_CALL dials at once without the dialer's confirmation step, which needs the
            // CALL_PHONE permission; NEW_TASK starts the call activity in its own task.
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
                    + number));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    };
}
