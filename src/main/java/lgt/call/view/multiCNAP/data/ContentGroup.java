/*
 * Keeps one shared, in-memory list of up to five call-display groups, each with member numbers, a
 * text and a multimedia URL, and syncs it with the MCMS server. Callers get the single instance
 * through getInstance, edit the list with the add, set and delete methods, then call sendData to
 * post the whole list. receiveData replaces the list with what the server holds. GroupData and
 * GroupSet are inner classes of that instance, so GroupData.setMultiContentURL can update the
 * pending new-media URL, which the add and set methods record and sendData reports and then
 * clears. Both network methods keep any server error text for getErrMsg.
 */
package lgt.call.view.multiCNAP.data;

import android.text.TextUtils;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import lgt.call.ifp.HtmlParser;
import lgt.call.ifp.McmsServer;
import lgt.jni.AES256Cipher;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentGroup {

	/**
	 * Created lazily by getInstance; every caller shares this one instance and its list.
	 */
	private static ContentGroup sInstance;

	/**
	 * Caps the group list; sendData also pads its payload with blank slots up to this count.
	 */
	private static final int MAXGROUP = 5;
	/**
	 * Caps members per group; only GroupData.addSetsData enforces it.
	 */
	private static final int MAXSETS = 20;

	private String mErrMsg = "";
	/**
	 * Media URL recorded by the latest add or set call; sendData sends it encrypted as
	 * content_urls, passes it to ContentCommon.getContentSet, then resets it to empty.
	 */
	private String mNewMultimediaContentURL = "";
	private ArrayList<GroupData> mGroupList = new ArrayList<GroupData>();

	private ContentGroup() {
	}

	/**
	 * Synchronized so two threads calling at first use still end up with the same instance.
	 */
	public synchronized static ContentGroup getInstance() {
		if (sInstance == null)
			sInstance = new ContentGroup();
		return sInstance;
	}

	public int getGroupListCount() {
		return mGroupList.size();
	}

	public GroupData getGroupData(int idx) {
		// Returns null for an index past the end instead of throwing; a negative index still
		// throws.
		return (idx >= mGroupList.size() ? null : mGroupList.get(idx));
	}

	public ArrayList<GroupData> getGroupData() {
		return mGroupList;
	}

	/**
	 * Returns -1 without adding when five groups are already held, otherwise the new list size.
	 * Null arguments become empty strings, and the URL becomes the pending new URL.
	 */
	public int addGroupData(String name, String txt, String url) {
		if (mGroupList.size() >= MAXGROUP)
			return -1;

		GroupData gd = new GroupData();
		gd.setGroupName(name != null ? name : "");
		gd.setTextContent(txt != null ? txt : "");
		// Runs before the next line, so setMultiContentURL compares the previous pending URL
		// against the new group's still-empty URL.
		gd.setMultiContentURL(url != null ? url : "");
		mNewMultimediaContentURL = url != null ? url : "";
		mGroupList.add(gd);
		return mGroupList.size();
	}

	public int addGroupData(GroupData gd) {
		if (mGroupList.size() >= MAXGROUP)
			return -1;
		mGroupList.add(gd);
		mNewMultimediaContentURL = gd.getMultiContentURL();
		return mGroupList.size();
	}

	/** 기존 인덱스의 데이터를 교체하기 */
	public int setGroupData(int index, String name, String txt, String url,
	        ArrayList<GroupSet> groupSet) {
		// A fresh GroupData replaces the old entry, so its id and members come only from the
		// arguments. No cap applies here, and index must already exist in the list.
		GroupData gd = new GroupData();
		gd.setGroupName(name != null ? name : "");
		gd.setTextContent(txt != null ? txt : "");
		if (url == null) {
			url = "";
		}
		// gd is new, so its URL is still empty; this branch runs only for a non-empty url, which
		// then also becomes the pending new URL.
		if (!url.equals(gd.getMultiContentURL())) {
			gd.setMultiContentURL(url);
			mNewMultimediaContentURL = url;
		}

		// Members go through addSetsData, so once twenty are added, any further ones are not
		// added.
		for (int i = 0; i < groupSet.size(); i++) {
			gd.addSetsData(groupSet.get(i));
		}

		mGroupList.set(index, gd);
		return mGroupList.size();
	}

	public int setGroupData(int index, GroupData gd) {
		mGroupList.set(index, gd);
		return mGroupList.size();
	}

	public int deleteGroupData(int idx) {
		mGroupList.remove(idx);
		return mGroupList.size();
	}

	public void clear() {
		mGroupList.clear();
	}

	public boolean isGroupAdded(String groupName) {
		// Matches names exactly and case-sensitively; groupName must not be null.
		for (int i = 0; i < mGroupList.size(); i++) {
			if (groupName.equals(mGroupList.get(i).getGroupName()))
				return true;
		}
		return false;
	}

	public boolean isMemberAdded(int groupIndex, String name, String number) {
		GroupData groupData = mGroupList.get(groupIndex);
		ArrayList<GroupSet> groupSet = groupData.getSetsData();

		for (int i = 0; i < groupSet.size(); i++) {
			GroupSet member = groupSet.get(i);

			// Matches on the number alone, with dashes stripped on both sides, so 12-34 equals
			// 1234.
			if (member.getCtn().replace("-", "").equals(number.replace("-", "")))
				return true;
		}

		return false;
	}

	public String getErrMsg() {
		return mErrMsg;
	}

	/**
	 * Orders by group name with the locale collator, unlike receiveData, which orders by numeric
	 * id.
	 */
	public void sort() {
		Collections.sort(mGroupList, comparator);
	}

	/**
	 * Clears the list, requests group_contents from the server and rebuilds the list from the
	 * reply. Returns the reply's result field, or an empty string when it is missing or the
	 * request fails.
	 */
	public String receiveData() throws JSONException {
		String result = "";
		mErrMsg = "";

		// Cleared before the request, so after a failure the list holds only the groups parsed
		// before it.
		mGroupList.clear();

		List<NameValuePair> nameValuePairs = ContentCommon.createNameValuePair();
		nameValuePairs.add(new BasicNameValuePair("cnap_content_type", "group_contents"));

		try {
			String body = HtmlParser.getBodyText(McmsServer.mcmsHttpsPostData(nameValuePairs,
			        McmsServer.MCMS_GETPRESETSERVICEINFO));
			// Wrapping the body in brackets lets a single JSON object be read as a one-element
			// array.
			JSONArray ja = new JSONArray("[" + body + "]");
			if (ja.length() > 0) {
				JSONObject jsonObj = ja.getJSONObject(0);
				if (jsonObj.has("result")) {
					result = jsonObj.getString("result");
				}

				if (jsonObj.has("group_contents")) {
					JSONArray ja2 = new JSONArray("["
					        + jsonObj.getString("group_contents") + "]");
					if (ja2.length() > 0) {
						JSONObject jsonObj2 = ja2.getJSONObject(0);
						if (jsonObj2.has("list_group")) {
							JSONArray jalist = new JSONArray(
							        jsonObj2.getString("list_group"));

							for (int i = 0; i < jalist.length(); i++) {
								JSONObject jgroupObj = jalist.getJSONObject(i);
								GroupData gd = new GroupData();
								if (jgroupObj.has("id")) {
									gd.setId(jgroupObj.getString("id"));
								}
								if (jgroupObj.has("group_name")) {
									gd.setGroupName(jgroupObj.getString("group_name"));
								}
								if (jgroupObj.has("group_set")) {
									JSONArray jasets = new JSONArray(
									        jgroupObj.getString("group_set"));
									for (int j = 0; j < jasets.length(); j++) {
										JSONObject jsetObj = jasets.getJSONObject(j);
										GroupSet gs = new GroupSet();
										if (jsetObj.has("ctn")) {
											gs.setCtn(jsetObj.getString("ctn"));
										}
										gd.mGroupSetList.add(gs);
									}
								}
								if (jgroupObj.has("t_content")) {
									gd.setTextContent(jgroupObj.getString("t_content"));
								}

								if (jgroupObj.has("m_content")) {
									// The media URL arrives encrypted and is stored decrypted.
									gd.setMultiContentURL(AES256Cipher
									        .AES_Decode(jgroupObj.getString("m_content")));
								}

								// Groups without a name are not kept.
								if (gd.mGroupName.length() > 0) {
									mGroupList.add(gd);
								}
							}
						}
					}
				}

				if (jsonObj.has("errMsg")) {
					mErrMsg = jsonObj.getString("errMsg");
					if (!TextUtils.isEmpty(mErrMsg) || mErrMsg != null) {
						mErrMsg = ContentCommon.convertErrorCode(mErrMsg, result);
					}
				}
			}

			// Sorts by id parsed as a long; a missing or non-numeric id throws, and the catch
			// below reports that as a parsing error.
			Collections.sort(mGroupList);

		} catch (Exception e) {
			e.printStackTrace();
			// Any network or parse failure ends here with the generic parsing message; result
			// keeps whatever was read before the failure.
			mErrMsg = ContentCommon.ERROR_MSG_PARSING;
			// error 처리
		}
		return result;
	}

	/**
	 * Serializes the whole list as list_group, posts it together with the pending URL, and returns
	 * the reply's result field.
	 */
	public String sendData() throws JSONException {
		String result = "";

		// 보낼 데이터
		JSONObject jo;
		JSONArray jr = new JSONArray();
		int i = 0;
		for (i = 0; i < mGroupList.size(); i++) {
			GroupData gd = mGroupList.get(i);
			jo = new JSONObject();
			// Ids are renumbered 1, 2, 3 by list position rather than taken from each stored id.
			jo.put("id", "" + (i + 1));
			jo.put("group_name", gd.mGroupName);
			jo.put("group_count", "" + gd.mGroupSetList.size());
			// sets
			JSONObject jo2;
			JSONArray jr2 = new JSONArray();
			for (int j = 0; j < gd.mGroupSetList.size(); j++) {
				jo2 = new JSONObject();
				jo2.put("ctn", gd.mGroupSetList.get(j).mCtn);
				jr2.put(j, jo2);
			}
			jo.put("group_set", jr2);
			jo.put("t_content", gd.mTextContent);
			jo.put("m_content", AES256Cipher.AES_Encode(gd.mMultiContentURL));
			jr.put(i, jo);
		}

		// Pads the payload to five entries: with two groups held, ids 3 to 5 are sent with empty
		// fields.
		for (; i < MAXGROUP; i++) {
			jo = new JSONObject();
			jo.put("id", "" + (i + 1));
			jo.put("group_name", "");
			jo.put("group_count", "");
			JSONArray jr2 = new JSONArray();
			jo.put("group_set", jr2);
			jo.put("t_content", "");
			jo.put("m_content", "");
			jr.put(i, jo);
		}

		jo = new JSONObject();
		jo.put("list_group", jr);

		// urls
		JSONArray jrNew = new JSONArray();
		jrNew.put(0, AES256Cipher.AES_Encode(mNewMultimediaContentURL));

		String content_set = ContentCommon
		        .getContentSet("GROUPTEXT", mNewMultimediaContentURL);

		mErrMsg = "";
		// Reset before the post, so the pending URL is cleared even if the request then fails.
		mNewMultimediaContentURL = "";

		List<NameValuePair> nameValuePairs = ContentCommon.createNameValuePair();
		nameValuePairs.add(new BasicNameValuePair("content_set", content_set));
		nameValuePairs.add(new BasicNameValuePair("content_urls", jrNew.toString()));
		nameValuePairs.add(new BasicNameValuePair("group_contents", jo.toString()));

		try {
			String body = HtmlParser.getBodyText(McmsServer.mcmsHttpsPostData(nameValuePairs,
			        McmsServer.MCMS_SETPRESETSERVICEINFO));
			JSONArray ja = new JSONArray("[" + body + "]");
			if (ja.length() > 0) {
				JSONObject jsonObj = ja.getJSONObject(0);
				if (jsonObj.has("result")) {
					result = jsonObj.getString("result");
				}
				if (jsonObj.has("errMsg")) {
					mErrMsg = jsonObj.getString("errMsg");
					if (!TextUtils.isEmpty(mErrMsg) || mErrMsg != null) {
						mErrMsg = ContentCommon.convertErrorCode(mErrMsg, result);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			mErrMsg = ContentCommon.ERROR_MSG_PARSING;
			// error 처리
		}
		return result;
	}

	/**
	 * Locale-aware name order, used only by sort.
	 */
	Comparator<GroupData> comparator = new Comparator<GroupData>() {
		@Override
		public int compare(GroupData lhs, GroupData rhs) {
			return Collator.getInstance().compare(lhs.getGroupName(), rhs.getGroupName());
		}
	};

	// group_set
	public class GroupSet {
		private String mCtn = "";

		public String getCtn() {
			return mCtn;
		}

		public void setCtn(String ctn) {
			mCtn = ctn;
		}
	}

	/**
	 * An inner, non-static class, so it reaches the outer instance's pending URL. Its natural
	 * order is by numeric id.
	 */
	public class GroupData implements Comparable<GroupData> {
		// id
		private String mId = "";
		// group_name
		private String mGroupName = "";
		// group_count
		// unnecessary
		// group_set
		private ArrayList<GroupSet> mGroupSetList = new ArrayList<GroupSet>();
		// t_content
		private String mTextContent = "";
		// m_content
		private String mMultiContentURL = "";

		public String getId() {
			return mId;
		}

		public void setId(String id) {
			mId = id;
		}

		public String getGroupName() {
			return mGroupName;
		}

		public void setGroupName(String name) {
			mGroupName = name;
		}

		public int getSetsCount() {
			return mGroupSetList.size();
		}

		public ArrayList<GroupSet> getSetsData() {
			return mGroupSetList;
		}

		public GroupSet getSetsData(int index) {
			return (index >= mGroupSetList.size() ? null : mGroupSetList.get(index));
		}

		public int addSetsData(String name, String ctn) {
			// Returns -1 without adding once twenty members are held, otherwise the new member
			// count.
			if (mGroupSetList.size() >= MAXSETS)
				return -1;

			GroupSet gs = new GroupSet();
			gs.setCtn(ctn);
			mGroupSetList.add(gs);
			return mGroupSetList.size();
		}

		public int addSetsData(GroupSet gs) {
			if (mGroupSetList.size() >= MAXSETS)
				return -1;
			mGroupSetList.add(gs);
			return mGroupSetList.size();
		}

		public int deleteSetsData(int idx) {
			mGroupSetList.remove(idx);
			return mGroupSetList.size();
		}

		public String getTextContent() {
			return mTextContent;
		}

		public void setTextContent(String txt) {
			mTextContent = txt;
		}

		public String getMultiContentURL() {
			return mMultiContentURL;
		}

		public void setMultiContentURL(String url) {
			// the uploaded file's URL replaces its local path as the pending new URL too
			if (!TextUtils.isEmpty(mNewMultimediaContentURL) && mNewMultimediaContentURL.equals(mMultiContentURL)) {
				mNewMultimediaContentURL = url;
			}
			mMultiContentURL = url;
		}

		@Override
		public int compareTo(GroupData another) {
			// Both ids must parse as longs; an empty id throws NumberFormatException.
			return compare(Long.parseLong(getId()), Long.parseLong(another.getId()));
		}

		private int compare(long src, long dst) {
			return src == dst ? 0 : (src < dst ? -1 : 1);
		}
	}
}
