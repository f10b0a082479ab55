/*
 * Shows one group's name and member list and lets the user rename the group, add members through
 * the contacts picker and remove members. The group is chosen by the "index" extra and is read and
 * changed through the ContentGroup singleton. The list adapter is given that group's member list
 * and is refreshed with notifyDataSetChanged after each add or delete. A Delete toggle swaps the
 * Add and Delete buttons for Complete and puts the adapter in delete mode, where a row's delete
 * button opens a confirmation dialog. setEmptyLayoutVisible runs again after each change to the
 * member count.
 */
package lgt.call.view.multiCNAP;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.Serializable;
import java.util.ArrayList;

import lgt.call.R;
import lgt.call.util.NewNativePhonebook;
import lgt.call.view.contactslist.CSContacts;
import lgt.call.view.contactslist.CSContactsListActivity;
import lgt.call.view.multiCNAP.data.ContentGroup;

/**
 * 그룹별 정보 Activity
 *
 */
public class CallMessageGroupInfoActivity extends Activity {
	
	/**
	 * Request code for the contacts picker, matched again in onActivityResult.
	 */
	private static final int RESULT_ADD = 10;
	private static final int MAX_GROUPMEMBER = 20;
	
	private Button mGroupNameEditBtn;
	private Button mAddBtn;
	private Button mDelBtn;
	private Button mCompleteBtn;
	private TextView mGroupName;
	private ListView mListView;
	private RelativeLayout mEmptyLayout;
	private CallMessageGroupInfoAdapter mAdapter;
	
	private ContentGroup.GroupData mGroupData;
	
	private ContentGroup mContentGroup;
	/**
	 * Position of this group in ContentGroup, taken from the "index" extra; -1 when the extra is
	 * absent.
	 */
	private int mGroupIndex;
	
	
	private View.OnClickListener mClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (v == mGroupNameEditBtn) {
				CallMessageGroupAddDialog dialog = 
						new CallMessageGroupAddDialog(CallMessageGroupInfoActivity.this, new CallMessageGroupAddDialog.OnOkBtnClickListener() {
							@Override
							public void onClick(String msg) {
								// Writes the new name into the shared group data and also shows it
								// in the header.
								mContentGroup.getGroupData(mGroupIndex).setGroupName(msg);
								mGroupName.setText(msg);
							}
						});
				// show() comes first because the dialog's Save button only exists once it is
				// shown, and setGroupName then fills in the current name.
				dialog.show();
				dialog.setSaveBtnDisable();
				dialog.setGroupName(mContentGroup.getGroupData(mGroupIndex).getGroupName());
			}else if (v == mAddBtn) {
				// Numbers are gathered from every group, not only this one, and sent to the picker
				// as dimList.
				ArrayList<String> allGroupMembers = new ArrayList<String>();
				
				//이미 추가되어있는 멤버들을 전화번호 arraylist에 포함시킴 (제외시켜주기 위함)
				for (int i=0; i<mContentGroup.getGroupListCount(); i++) {
					ContentGroup.GroupData groupData = mContentGroup.getGroupData(i);
					for (int j=0; j<groupData.getSetsCount(); j++) {
						ContentGroup.GroupSet groupset = groupData.getSetsData(j);
						allGroupMembers.add(groupset.getCtn());
					}
				}
				
				int AddedMember = mContentGroup.getGroupData(mGroupIndex).getSetsCount();
				
				if (MAX_GROUPMEMBER > AddedMember) {
					// Remaining slots are passed as maxCount: with 20 allowed and 14 members, the
					// picker gets 6.
					int addCount = MAX_GROUPMEMBER - AddedMember;
					Intent i = new Intent(CallMessageGroupInfoActivity.this, CSContactsListActivity.class);
					i.putExtra("mode", 1);
					i.putExtra("maxCount", addCount);
					i.putExtra("dimList", allGroupMembers);
					startActivityForResult(i, RESULT_ADD);
				}else {
					Toast.makeText(CallMessageGroupInfoActivity.this, "그룹당 "+MAX_GROUPMEMBER+"명까지 설정할 수 있습니다.", Toast.LENGTH_SHORT).show();
				}
			}else if (v == mDelBtn) {
				// Delete mode: only Complete stays visible and each row shows its delete button
				// once the list is rebound.
				mAddBtn.setVisibility(View.GONE);
				mDelBtn.setVisibility(View.GONE);
				mCompleteBtn.setVisibility(View.VISIBLE);
				
				mAdapter.setMode(CallMessageGroupInfoAdapter.MODE_DELETE);
				mAdapter.notifyDataSetChanged();
			}else if (v == mCompleteBtn) {
				mAddBtn.setVisibility(View.VISIBLE);
				mDelBtn.setVisibility(View.VISIBLE);
				mCompleteBtn.setVisibility(View.GONE);
				
				mAdapter.setMode(CallMessageGroupInfoAdapter.MODE_NORMAL);
				mAdapter.notifyDataSetChanged();
			}
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.callmessage_group_info_layout);
		
		mContentGroup = ContentGroup.getInstance();
		
		initLayouts();
		Intent i= getIntent();
		if (i != null) {
			// -1 marks a missing index, and only a real index loads mGroupData and the header
			// name.
			mGroupIndex = i.getIntExtra("index", -1);
			if (mGroupIndex != -1) {
				mGroupData = mContentGroup.getGroupData(mGroupIndex);
				setView();
			}
		}
		
		// The adapter is given the member list from getSetsData, and every later add or delete
		// goes through ContentGroup followed by notifyDataSetChanged.
		mAdapter = new CallMessageGroupInfoAdapter(this, R.layout.callmessage_group_info_item, mGroupData.getSetsData());
		mListView.setAdapter(mAdapter);
		mAdapter.setListener(new CallMessageBlockListActivity.OnDeleteBtnClickListener() {
			@Override
			public void onDelBtnClick(final int pos) {
				// pos is the row position reported by the adapter. It is used both to read the
				// number for the prompt and to delete that member on confirm.
				String ctn = mContentGroup.getGroupData(mGroupIndex).getSetsData(pos).getCtn();
				
				NewNativePhonebook phonebook = new NewNativePhonebook(CallMessageGroupInfoActivity.this);
				String name = phonebook.getNameWithPhoneNumber(ctn);
				// A number with no phonebook entry shows in the prompt with an empty name.
				if (name == null) {
					name = "";
				}
				String message = "\""+name+" - " + ctn + "\"멤버가 삭제됩니다.";
				
				AlertDialog.Builder dialog = new AlertDialog.Builder(CallMessageGroupInfoActivity.this);
				dialog.setTitle("멤버 삭제");
				dialog.setMessage(message);
				dialog.setPositiveButton("삭제", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Removal happens only after the user confirms, and Cancel leaves the
						// group unchanged.
						mContentGroup.getGroupData(mGroupIndex).deleteSetsData(pos);
						mAdapter.notifyDataSetChanged();
						Toast.makeText(CallMessageGroupInfoActivity.this, "삭제 되었습니다.", Toast.LENGTH_SHORT).show();
						setEmptyLayoutVisible();
					}
				});
				dialog.setNegativeButton("취소", null);
				dialog.show();
			}
		});
		setEmptyLayoutVisible();
	}
	
	/**
	 * 그룹 데어터 set
	 *
	 */
	private void setView() {
		if (mGroupData != null) {
			mGroupName.setText(mGroupData.getGroupName());
		}
	}
	
	
	private void initLayouts() {
		
		mGroupName = (TextView) findViewById(R.id.callmessage_group_info_group_name);
		mGroupNameEditBtn = (Button) findViewById(R.id.callmessag_group_info_group_name_edit_btn);
		mGroupNameEditBtn.setOnClickListener(mClickListener);
		
		mAddBtn = (Button) findViewById(R.id.callmessage_group_info_add_btn);
		mAddBtn.setOnClickListener(mClickListener);
		
		mDelBtn = (Button) findViewById(R.id.callmessage_group_info_del_btn);
		mDelBtn.setOnClickListener(mClickListener);
		
		mCompleteBtn = (Button) findViewById(R.id.callmessage_group_info_complete_btn);
		mCompleteBtn.setOnClickListener(mClickListener);
		mCompleteBtn.setVisibility(View.GONE);
		
		mListView = (ListView) findViewById(R.id.callmessage_group_info_listview);
		
		mEmptyLayout = (RelativeLayout) findViewById(R.id.callmessage_group_info_empty_layout);
		
		TextView title = (TextView) findViewById(R.id.subTitleText);
		title.setText("그룹별 정보");
	}
	
	private void setEmptyLayoutVisible() {
		// An empty group shows the placeholder and disables Delete, since there is nothing to
		// remove.
		if (mGroupData.getSetsCount() == 0) {
			mEmptyLayout.setVisibility(View.VISIBLE);
			mDelBtn.setEnabled(false);
		}else {
			mEmptyLayout.setVisibility(View.GONE);
			mDelBtn.setEnabled(true);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// resultCode is not checked, so any returned Intent with the add request code is
		// processed.
		if ((data != null) && (requestCode == RESULT_ADD)) {
			Serializable list = data.getSerializableExtra("data");
			if(list != null){
				
				@SuppressWarnings("unchecked")
				ArrayList<CSContacts> listdata = (ArrayList<CSContacts>) list;
			
				boolean isAlreadyAdded = false;
				
				for(CSContacts addMember : listdata) {
					
					// The number is stored with hyphens removed, so a picked "010-1234-5678" is
					// saved as "01012345678".
					if (!mContentGroup.isMemberAdded(mGroupIndex, addMember.getName(), addMember.getNumber())) {
						mContentGroup.getGroupData(mGroupIndex).addSetsData(addMember.getName(), addMember.getNumber().replace("-", ""));
						mAdapter.notifyDataSetChanged();
					}else {
						// Members already in the group are skipped and reported once, by a single
						// toast after the loop.
						isAlreadyAdded = true;
					}
				}
				if (isAlreadyAdded) {
					Toast.makeText(this, "이미 추가된 멤버는 제외 됩니다.", Toast.LENGTH_SHORT).show();
				}
			}
			// This runs whenever an Intent came back, even when it carried no list.
			setEmptyLayoutVisible();
		}
	}
}
