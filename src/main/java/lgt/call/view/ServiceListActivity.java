/*
 * Shows a fixed list of four service search entries, and a tap opens ServiceIconListActivity with
 * the tapped row index as the "position" extra. That index selects a row of the icon screen's
 * parallel tables, so the order of entries added in initData must match the order of those table
 * rows.
 */
package lgt.call.view;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import lgt.call.R;

public class ServiceListActivity extends CallServiceBaseActivity implements AdapterView.OnItemClickListener {
	
	ArrayList<String> mItemList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 종료시 모두 종료하기 위함
        IntentFilter f = new IntentFilter();
        f.addAction("APP_EXIT");
        // Listens for the APP_EXIT action with mAppInfosUpdatedListener.
        registerReceiver(mAppInfosUpdatedListener,f);
		
		setContentView(R.layout.service_list);
		
		//리스트 데이타
		initData();
		//타이틀등 UI 구성
		initView();
	}
	
	/**
	 * UI 구성 부분
	 */
	private void initView() {
		((TextView) findViewById(R.id.subTitleText)).setText(R.string.service_serch_title);		
	}
	
	/**
     * 리스트에 사용할 데이타 초기화
     */
    private void initData() {
    	ListView list = (ListView) findViewById(R.id.service_list);
    	
    	// Clears an existing list instead of appending to it, so calling initData again does not
    	// duplicate entries.
    	if (mItemList == null) {
    		mItemList = new ArrayList<String>();
    	} else {
    		mItemList.clear();
    	}
    	
    	mItemList.add(getResources().getString(R.string.service_serch_autoAnswer));
    	mItemList.add(getResources().getString(R.string.service_serch_absence));
    	mItemList.add(getResources().getString(R.string.service_serch_filtering));
    	mItemList.add(getResources().getString(R.string.service_serch_dual_number));
        	    	
    	ArrayAdapter<String> abapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.service_serch_item, R.id.service_list_item_title, mItemList);
    	
       	list.setAdapter(abapter);	

    	list.setOnItemClickListener(this);

    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		Intent service = new Intent(getApplicationContext(), ServiceIconListActivity.class);
		// Row 0 to 3 becomes the outer table index in ServiceIconListActivity; the row id is not
		// used.
		service.putExtra("position", position);
		startActivity(service);
	}

	@Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
