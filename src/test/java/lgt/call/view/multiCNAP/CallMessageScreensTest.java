/*
 * Drives the call-message screens under Robolectric. A gateway rule supplies the phone's service
 * flags, and a stub media server, started fresh for each test, stores each uploaded list under the
 * phone number. Each test starts a screen from the intent its caller queued and hands child
 * results back with receiveResult, as the parent screen would get them. It then checks the screen,
 * the gateway flags or the JSON the server stored. The helpers next, started and ok each pop the
 * next queued intent or dialog, so a test must consume these in the order the screens raise them.
 */
package lgt.call.view.multiCNAP;

import static lgt.call.view.MainMenuScreensTest.startMain;
import static lgt.call.view.MainMenuScreensTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import lgt.call.R;
import lgt.call.popup.InputPopup;
import lgt.call.support.GatewayRule;
import lgt.call.view.MainListActivity;
import lgt.call.view.TermsAndPrivacyActivity;
import lgt.call.view.contactslist.CSContacts;
import lgt.call.view.contactslist.CSContactsListActivity;
import lgt.call.view.multiCNAP.data.DetailItem;
import lgt.call.view.multiCNAP.db.SentenceDBManager;
import lgt.call.view.multiCNAP.imageEdit.CallMessageImageEditActivity;
import lgt.jni.AES256Cipher;
import stubs.gateway.Gateway;
import stubs.media.MediaServer;

/** The multimedia call-message screens, started as their callers start them. */
@RunWith(RobolectricTestRunner.class)
public class CallMessageScreensTest {
	/**
	 * The same number the gateway rule uses, so server.stored(CTN, ...) and phone() both address
	 * the phone under test.
	 */
	private static final String CTN = GatewayRule.CTN;
	/**
	 * Supplies the gateway whose phone entry holds the service flags that the join and cancel
	 * flows read and change.
	 */
	@Rule public GatewayRule rule = new GatewayRule();
	/**
	 * Created anew in setUp and stopped in tearDown, so no stored list carries over from one test
	 * to the next.
	 */
	private MediaServer server;

	@Before
	public void setUp() throws Exception {
		// The server must exist before its address is written to the preferences below.
		server = new MediaServer();
		android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) RuntimeEnvironment.getApplication()
				.getSystemService(android.content.Context.TELEPHONY_SERVICE);
		// Gives the telephony shadow a device id before any screen starts.
		shadowOf(tm).setDeviceId("350000000000000");
		// Seeds the base message with text and an encoded "null" media field. startMainScreen
		// waits until the editor shows non-empty text, so this seed is what lets that wait end.
		server.store(CTN, "base_content", new JSONObject().put("t_content", "안녕하세요")
				.put("m_content", AES256Cipher.AES_Encode("null")).toString());
		// Points the app at the stub server through the PopupFlag preferences. commit writes the
		// value synchronously, so it is there before the first screen starts.
		RuntimeEnvironment.getApplication().getSharedPreferences("PopupFlag", 0).edit()
				.putString("mcmsServerIP", server.address()).commit();
	}

	@After
	public void tearDown() {
		// Releases the server so the next test can start its own.
		server.stop();
	}

	/**
	 * Both the raw map v (written directly to preset a flag) and get (read to check one) are used
	 * on this entry.
	 */
	private Gateway.Phone phone() {
		return rule.gateway.phone(CTN);
	}

	/**
	 * setup runs the full create, start, resume and visible lifecycle, so the layout and any load
	 * started on create are in place when the activity is returned.
	 */
	private static <T extends Activity> T start(Intent i, Class<T> c) {
		return Robolectric.buildActivity(c, i).setup().get();
	}

	/**
	 * Reads the screen's sub-title, which the add and edit screens set differently; the tests
	 * compare titles to tell them apart.
	 */
	private static String title(Activity a) {
		return ((TextView) a.findViewById(R.id.subTitleText)).getText().toString();
	}

	/**
	 * Waits for a pending startActivityForResult, then pops it. Pass null for implicit intents
	 * such as the gallery picker, which have no component to compare.
	 */
	private static IntentForResult next(Activity a, Class<?> c) {
		waitUntil(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
		IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
		if (c != null) assertEquals(c.getName(), r.intent.getComponent().getClassName());
		return r;
	}

	/**
	 * Like next, but for activities started without a result.
	 */
	private static Intent started(Activity a) {
		waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
		return shadowOf(a).getNextStartedActivity();
	}

	/**
	 * Waits for a showing AlertDialog. ProgressDialog extends AlertDialog, so it is excluded
	 * explicitly; otherwise a spinner shown during a server call would be clicked instead of the
	 * real prompt.
	 */
	private static void ok(int button) {
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Resetting before the click makes the next ok() wait for a newly shown dialog rather than
		// find this one again.
		ShadowAlertDialog.reset();
		d.getButton(button).performClick();
	}

	private static void ok() {
		ok(DialogInterface.BUTTON_POSITIVE);
	}

	/**
	 * Writes a blank ARGB_8888 bitmap of w by h pixels as a PNG into the cache directory;
	 * attachPhoto uses 800 by 600. An existing file of the same name is overwritten.
	 */
	private static File png(String name, int w, int h) throws Exception {
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		try (FileOutputStream o = new FileOutputStream(f)) {
			Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
		}
		return f;
	}

	/** Each control, brought on screen as a user scrolls to it, lies whole inside the window and its text fits it. */
	public static void onScreen(Activity a, int... ids) {
		// Without this idle, sizes and positions could still be those from before the last click
		// or text change.
		shadowOf(android.os.Looper.getMainLooper()).idle(); // the next frame lays out what changed
		for (int id : ids) {
			View v = a.findViewById(id);
			// immediate=true asks any scrolling parent to jump at once, so the rectangle below is
			// measured after the scroll.
			v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
			Rect r = new Rect();
			TextView t = v instanceof TextView ? (TextView) v : null;
			// For a TextView, the laid-out text height must not exceed the view height minus top
			// and bottom padding. Any other view passes this part.
			boolean textFits = t == null || t.getLayout().getHeight() <= t.getHeight() - t.getTotalPaddingTop() - t.getTotalPaddingBottom();
			// The visible rectangle must equal the full width and height, so a clipped control
			// fails. The message is the resource entry name, so a failure names the control.
			assertTrue(a.getResources().getResourceEntryName(id),
					v.getGlobalVisibleRect(r) && r.width() == v.getWidth() && r.height() == v.getHeight() && textFits);
		}
	}

	/** A photo picked from the gallery, through the image editor, as the screens attach it. */
	private static void attachPhoto(CallMessageMainActivity m) throws Exception {
		// The gallery request is implicit, so next is called with null and only its action is
		// checked.
		m.findViewById(R.id.multimedia_editor_picture_btn).performClick();
		IntentForResult gallery = next(m, null);
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
		// Answers the gallery request with a file URI to a fresh 800 by 600 PNG, as a picker
		// would.
		shadowOf(m).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png("pick.png", 800, 600))));
		// After the pick, the screen opens the image editor. That editor is run for real, and its
		// own result is relayed back to the caller.
		IntentForResult edit = next(m, CallMessageImageEditActivity.class);
		CallMessageImageEditActivity editor = start(edit.intent, CallMessageImageEditActivity.class);
		editor.findViewById(R.id.callmessage_image_edit_save_btn).performClick();
		shadowOf(m).receiveResult(edit.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
		// A saved edit ends with the screen's media path set to the shared temporary image path.
		// The add screens passed in here are accepted by this CallMessageMainActivity parameter.
		assertEquals(CallMessageMainActivity.tempImgFilePath, m.mMultiMediaEditor.getMediaPath());
	}

	/**
	 * Starts the main screen with a plain intent.
	 */
	private CallMessageMainActivity startMainScreen() {
		CallMessageMainActivity m = start(new Intent(RuntimeEnvironment.getApplication(), CallMessageMainActivity.class),
				CallMessageMainActivity.class);
		// The wait also ends if the screen finishes, so a failed load surfaces as an assertion
		// failure rather than a wait that never ends.
		waitUntil(() -> m.mMessageEditor.getMessage().length() > 0 || m.isFinishing());
		return m;
	}

	/** The text message is cancelled, then the media message joined, through terms and the 6-digit entry. */
	@Test
	public void joinCancelsTextMessageThenJoinsAndOpensTheEditor() {
		// Marks the text service as active, so the join screen has it to cancel.
		phone().v.put("CallNameServiceValue", "Y");
		startMain();
		Intent i = new Intent(RuntimeEnvironment.getApplication(), CallMessageJoinActivity.class);
		CallMessageJoinActivity join = start(i, CallMessageJoinActivity.class);
		// Opening the join screen first launches the event popup.
		Intent event = started(join);
		assertEquals(CallMessageEventPopup.class.getName(), event.getComponent().getClassName());
		CallMessageEventPopup popup = start(event, CallMessageEventPopup.class);
		onScreen(popup, R.id.event_title, R.id.event_main_tag, R.id.event_sub_tag, R.id.evnet_check, R.id.event_close_bt);
		// Ticking the check before closing is what stops the popup from returning, as the last
		// step of this test shows.
		popup.findViewById(R.id.evnet_check).performClick();
		popup.findViewById(R.id.event_close_bt).performClick();
		assertTrue(popup.isFinishing());
		// The fee line must have been filled in while the popup was open.
		assertTrue(((android.widget.TextView) join.findViewById(R.id.callmessage_join_fee_textview)).getText().length() > 0);

		// The join chain runs terms, then a confirm dialog, then the InputPopup entry, then a
		// second dialog; each step is answered in turn.
		join.findViewById(R.id.callmessage_join_btn).performClick();
		IntentForResult terms = next(join, TermsAndPrivacyActivity.class);
		shadowOf(join).receiveResult(terms.intent, Activity.RESULT_OK, null);
		ok();
		IntentForResult input = next(join, InputPopup.class);
		// Drops anything else queued so far, so started(join) below returns the main screen's
		// intent and not an earlier one.
		shadowOf(join).clearNextStartedActivities();
		shadowOf(join).receiveResult(input.intent, Activity.RESULT_OK, new Intent().putExtra("idValue", "900101"));
		ok();
		assertEquals(CallMessageMainActivity.class.getName(), started(join).getComponent().getClassName());
		// Joining leaves the text service off and the media service on.
		assertEquals("N", phone().get("CallNameServiceValue"));
		assertEquals("Y", phone().get("CallNameMediaServiceValue"));

		// the closed promotion is not offered again
		CallMessageJoinActivity again = start(i, CallMessageJoinActivity.class);
		// With the check ticked earlier, a new join screen queues no popup.
		assertTrue(shadowOf(again).peekNextStartedActivity() == null);
	}

	/** Load, forbidden char, saved sentence, photo through the image editor, save = upload then set. */
	@Test
	public void mainScreenEditsTextAndPhotoThenUploadsAndSaves() throws Exception {
		CallMessageMainActivity m = startMainScreen();
		// Text comes from the base_content seeded in setUp.
		assertEquals("안녕하세요", m.mMessageEditor.getMessage());
		onScreen(m, R.id.multimedia_editor_picture_btn, R.id.multimedia_editor_movie_btn, R.id.multimedia_editor_take_btn,
				R.id.multiCNAP_sentence);

		// The "<" entry is refused and the earlier text stays.
		m.mMessageEditor.getMessageEditText().setText("안녕<");
		assertEquals("안녕하세요", m.mMessageEditor.getMessage());
		// The refusal starts an activity for result. It is popped here so the next call to next
		// sees only the sentence screen.
		next(m, null);

		m.findViewById(R.id.multiCNAP_sentence).performClick();
		IntentForResult sentence = next(m, CallMessageSentenceActivity.class);
		// The sentence screen hands its choice back in the "data" extra, which replaces the editor
		// text.
		shadowOf(m).receiveResult(sentence.intent, Activity.RESULT_OK, new Intent().putExtra("data", "회의 중입니다"));
		assertEquals("회의 중입니다", m.mMessageEditor.getMessage());

		attachPhoto(m);
		// The delete button appears only once media is attached, so it is checked here and not in
		// the first layout check.
		onScreen(m, R.id.multimedia_editor_del_btn, R.id.multiCNAP_sentence, R.id.callmessage_main_layout_detail_btn,
				R.id.callmessage_main_layout_save_btn);
		// Save asks for confirmation, then uploads and stores, then closes the screen; the server
		// contents are read only after it finishes.
		m.findViewById(R.id.callmessage_main_layout_save_btn).performClick();
		ok();
		waitUntil(m::isFinishing);
		JSONObject base = new JSONObject(server.stored(CTN, "base_content"));
		assertEquals("회의 중입니다", base.getString("t_content"));
		// The media field is stored encoded. Decoded, it is the URL of the photo on the stub
		// server at 127.0.0.1.
		String url = AES256Cipher.AES_Decode(base.getString("m_content"));
		assertTrue(url, url.startsWith("http://127.0.0.1") && url.endsWith(".png"));
	}

	/** Short movie transcoded and attached, long one sent to the trimmer, removal, menus, back, cancel. */
	@Test
	public void mainScreenMoviesMenusBackAndCancel() throws Exception {
		// The media service must be marked active for the cancel at the end to switch it off.
		phone().v.put("CallNameMediaServiceValue", "Y");
		startMain();
		CallMessageMainActivity m = startMainScreen();

		m.findViewById(R.id.multimedia_editor_movie_btn).performClick();
		IntentForResult pick = next(m, null);
		File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "short.mp4");
		// A 10 000 ms header-only clip; mp4 in the other test class builds it.
		java.nio.file.Files.write(clip.toPath(), MultimediaCallMessageTest.mp4(10000, 640, 480));
		shadowOf(m).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(clip)));
		// The clip is handled in the background, so the test waits until the media path becomes
		// the shared temporary movie path.
		waitUntil(() -> CallMessageMainActivity.tempMovieFilepath.equals(m.mMultiMediaEditor.getMediaPath()));
		assertTrue(new File(CallMessageMainActivity.tempMovieFilepath).length() > 0);
		onScreen(m, R.id.multiCNAP_edit, R.id.multiCNAP_sentence, R.id.callmessage_main_layout_detail_btn, R.id.callmessage_main_layout_save_btn);

		// A 60 000 ms clip is not attached directly but goes to the trimmer, with the original
		// path in "filePath".
		File movie = new File(RuntimeEnvironment.getApplication().getCacheDir(), "long.mp4");
		java.nio.file.Files.write(movie.toPath(), MultimediaCallMessageTest.mp4(60000, 640, 480));
		// Reuses the first picker request to deliver a second result.
		shadowOf(m).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(movie)));
		IntentForResult trim = next(m, lgt.call.view.multiCNAP.movieEdit.CallMessageMovieEditActivity.class);
		assertEquals(movie.getPath(), trim.intent.getStringExtra("filePath"));

		// Delete clears the media path to an empty string.
		m.findViewById(R.id.multimedia_editor_del_btn).performClick();
		assertEquals("", m.mMultiMediaEditor.getMediaPath());

		m.findViewById(R.id.callmessage_main_layout_detail_btn).performClick();
		assertEquals(CallMessageDetailActivity.class.getName(), started(m).getComponent().getClassName());
		// Menu item 2 opens the join page as an information page: "noJoin" is true and the join
		// buttons are hidden.
		shadowOf(m).clickMenuItem(2);
		Intent info = started(m);
		assertTrue(info.getBooleanExtra("noJoin", false));
		CallMessageJoinActivity page = start(info, CallMessageJoinActivity.class);
		assertEquals(android.view.View.GONE, page.findViewById(R.id.callmessage_join_btn_layout).getVisibility());

		// Changed text makes back ask first, so the screen stays open until a button is chosen.
		m.mMessageEditor.getMessageEditText().setText("바뀐 문구");
		m.onBackPressed();
		assertFalse(m.isFinishing());
		ok(DialogInterface.BUTTON_NEGATIVE);

		// Menu item 1 runs terms and the 6-digit entry, then closes the screen with the media
		// service turned off.
		shadowOf(m).clickMenuItem(1);
		IntentForResult terms = next(m, TermsAndPrivacyActivity.class);
		shadowOf(m).receiveResult(terms.intent, Activity.RESULT_OK, null);
		IntentForResult input = next(m, InputPopup.class);
		shadowOf(m).receiveResult(input.intent, Activity.RESULT_OK, new Intent().putExtra("idValue", "900101"));
		waitUntil(m::isFinishing);
		assertEquals("N", phone().get("CallNameMediaServiceValue"));
	}

	/** Detail row count, block list load, search by number and initial sound, add with cap, delete one and all. */
	@Test
	public void blockListThroughTheDetailScreen() throws Exception {
		// Two numbers already blocked, so the count and the cap checks below start from 2.
		server.store(CTN, "block_list", "{\"list_block\":[\"01011112222\",\"01033334444\"]}");
		CallMessageMainActivity m = startMainScreen();
		m.findViewById(R.id.callmessage_main_layout_detail_btn).performClick();
		CallMessageDetailActivity detail = start(started(m), CallMessageDetailActivity.class);
		ListView rows = detail.findViewById(R.id.callmessage_detail_layout_listview);
		waitUntil(() -> rows.getAdapter() != null);
		// Row 0 of the detail list shows the block count against the limit, here 2 of 50.
		assertTrue(((DetailItem) rows.getAdapter().getItem(0)).getTitle().endsWith("(2/50)"));
		rows.performItemClick(null, 0, 0);
		CallMessageBlockListActivity list = start(started(detail), CallMessageBlockListActivity.class);
		ListView lv = list.findViewById(R.id.callmessage_blocklist_layout_listview);
		waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);

		EditText search = list.findViewById(R.id.callmessage_blocklist_layout_search);
		// Digits match inside a number: "3333" matches only 01033334444.
		search.setText("3333");
		assertEquals(1, lv.getAdapter().getCount());
		// Both stored entries are bare numbers, so an initial-sound search matches neither.
		search.setText("ㅇㅁ");
		assertEquals(0, lv.getAdapter().getCount());
		// Clearing the search restores both rows.
		search.setText("");
		assertEquals(2, lv.getAdapter().getCount());

		list.findViewById(R.id.callmessage_blocklist_layout_bottom_add).performClick();
		IntentForResult picker = next(list, CSContactsListActivity.class);
		// The picker's remaining room is the limit minus the stored entries: 50 - 2 = 48.
		assertEquals(1, picker.intent.getIntExtra("mode", 0));
		assertEquals(48, picker.intent.getIntExtra("maxCount", 0));
		ArrayList<CSContacts> picked = new ArrayList<>();
		picked.add(new CSContacts("1", "홍길동", "010-5555-6666", null));
		// The second contact has no name and a number already blocked, so only 01055556666 is new.
		picked.add(new CSContacts("2", "", "010-1111-2222", null));
		shadowOf(list).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("data", picked));
		waitUntil(() -> server.stored(CTN, "block_list").contains("01055556666"));
		// Stored are 2 old entries plus 1 new one, which makes 3; the duplicate was not stored
		// twice.
		assertEquals(3, new JSONObject(server.stored(CTN, "block_list")).getJSONArray("list_block").length());

		// Delete mode shows a delete button on each row. Row 0 is removed after confirming, and
		// the server loses 01011112222.
		list.findViewById(R.id.callmessage_blocklist_layout_bottom_delete).performClick();
		waitUntil(() -> lv.getAdapter().getCount() == 3);
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.callmessage_blocklist_item_del).performClick();
		ok();
		waitUntil(() -> !server.stored(CTN, "block_list").contains("01011112222"));

		// Menu.FIRST deletes the whole list after a confirm. Spaces are stripped so "[]" matches
		// however the server formats the empty array.
		shadowOf(list).clickMenuItem(android.view.Menu.FIRST);
		ok();
		waitUntil(() -> server.stored(CTN, "block_list").replace(" ", "").contains("[]"));
	}

	/** Sentences: add refused when full, delete, add, edit, pick. */
	@Test
	public void sentencesKeptInTheDatabase() throws Exception {
		CallMessageMainActivity m = startMainScreen();
		m.findViewById(R.id.multiCNAP_sentence).performClick();
		CallMessageSentenceActivity s = start(next(m, CallMessageSentenceActivity.class).intent, CallMessageSentenceActivity.class);
		ListView lv = s.findViewById(R.id.callmessage_sentence_listview);
		// The list starts with 10 sentences, and at that count add starts nothing.
		assertEquals(10, lv.getAdapter().getCount());
		s.findViewById(R.id.callmessage_sentence_add_btn).performClick();
		assertTrue(shadowOf(s).peekNextStartedActivityForResult() == null);

		s.findViewById(R.id.callmessage_sentence_del_btn).performClick();
		// Removing row 0 brings the list to 9, which leaves room for the add below.
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.callmessage_sentence_item_del_btn).performClick();
		assertEquals(9, lv.getAdapter().getCount());
		s.findViewById(R.id.callmessage_sentence_add_btn).performClick();
		IntentForResult add = next(s, CallMessageSentenceEditActivity.class);
		CallMessageSentenceEditActivity e = start(add.intent, CallMessageSentenceEditActivity.class);
		((EditText) e.findViewById(R.id.multiCNAP_edit)).setText("운전 중입니다");
		e.findViewById(R.id.callmessage_sentence_edit_save).performClick();
		// The edit screen's own result is relayed, and the new sentence is then found in the
		// database.
		shadowOf(s).receiveResult(add.intent, shadowOf(e).getResultCode(), shadowOf(e).getResultIntent());
		assertTrue(SentenceDBManager.getInstance(s).getData().contains("운전 중입니다"));

		s.findViewById(R.id.callmessage_sentence_edit_btn).performClick();
		int last = lv.getAdapter().getCount() - 1;
		String old = (String) lv.getAdapter().getItem(last);
		// In edit mode the last row's edit button opens the editor with that row's text in "data".
		// The returned text replaces it in the database.
		lv.getAdapter().getView(last, null, lv).findViewById(R.id.callmessage_sentence_item_edit_btn).performClick();
		IntentForResult edit = next(s, CallMessageSentenceEditActivity.class);
		assertEquals(old, edit.intent.getStringExtra("data"));
		shadowOf(s).receiveResult(edit.intent, Activity.RESULT_OK, new Intent().putExtra("data", "잠시 후 연락드립니다"));
		assertFalse(SentenceDBManager.getInstance(s).getData().contains(old));

		// Tapping a row in pick mode sets it as this screen's result in "data".
		lv.performItemClick(null, last, last);
		assertEquals("잠시 후 연락드립니다", shadowOf(s).getResultIntent().getStringExtra("data"));

		// the next start of the app opens the same database and keeps what the user stored
		java.lang.reflect.Field instance = SentenceDBManager.class.getDeclaredField("mInstance");
		instance.setAccessible(true);
		instance.set(null, null);
		assertTrue(SentenceDBManager.getInstance(s).getData().contains("잠시 후 연락드립니다"));
	}

	/**
	 * Today shifted by plus days as yyyyMMdd. Locale.US keeps the digits ASCII, so substring
	 * parsing below works.
	 */
	private static String day(int plus) {
		java.util.Calendar c = java.util.Calendar.getInstance();
		c.add(java.util.Calendar.DATE, plus);
		return new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.US).format(c.getTime());
	}

	/** Dated messages: load, add with the date picker, edit, delete one and all, saved to the media server. */
	@Test
	public void datedMessagesAddEditDelete() throws Exception {
		// One memo 20 days ahead with an empty encoded media field. Later steps tell it apart from
		// the 10-day memo by date.
		server.store(CTN, "memo_contents", "{\"list_memo\":[{\"id\":\"1\",\"memo_set\":\"" + day(20)
				+ "\",\"t_content\":\"생일\",\"m_content\":\"" + AES256Cipher.AES_Encode("") + "\"}]}");
		CallMessageMainActivity m = startMainScreen();
		CallMessageDateActivity list = start(new Intent(m, CallMessageDateActivity.class), CallMessageDateActivity.class);
		ListView lv = list.findViewById(R.id.callmessage_date_listview);
		waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);

		list.findViewById(R.id.callmessage_date_add_btn).performClick();
		IntentForResult add = next(list, CallMessageDateAddActivity.class);
		CallMessageDateAddActivity a = start(add.intent, CallMessageDateAddActivity.class);
		// The add screen takes a photo the same way the main screen does.
		attachPhoto(a);
		onScreen(a, R.id.multimedia_editor_take_btn, R.id.multiCNAP_sentence, R.id.callmessage_date_add_save_btn);
		a.findViewById(R.id.callmessage_date_add_date_btn).performClick();
		android.app.DatePickerDialog picker = (android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
		String d = day(10);
		// DatePicker months start at 0, so the "MM" part is reduced by one.
		picker.updateDate(Integer.parseInt(d.substring(0, 4)), Integer.parseInt(d.substring(4, 6)) - 1, Integer.parseInt(d.substring(6)));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		((EditText) a.findViewById(R.id.multiCNAP_edit)).setText("여행 중");
		a.findViewById(R.id.callmessage_date_add_save_btn).performClick();
		ok();
		waitUntil(a::isFinishing);
		// Only the result code is relayed. The list reloads itself and now shows the seeded memo
		// and the new one.
		shadowOf(list).receiveResult(add.intent, shadowOf(a).getResultCode(), null);
		assertEquals(2, lv.getAdapter().getCount());
		assertTrue(server.stored(CTN, "memo_contents").contains(d));

		lv.performItemClick(null, 0, 0);
		IntentForResult edit = next(list, CallMessageDateAddActivity.class);
		CallMessageDateAddActivity e = start(edit.intent, CallMessageDateAddActivity.class);
		// The add and edit screens must show different titles; joining them checks both at once.
		assertEquals("날짜 추가 날짜 수정", title(a) + " " + title(e));
		((EditText) e.findViewById(R.id.multiCNAP_edit)).setText("휴가 중");
		e.findViewById(R.id.callmessage_date_add_save_btn).performClick();
		ok();
		waitUntil(e::isFinishing);
		shadowOf(list).receiveResult(edit.intent, shadowOf(e).getResultCode(), null);
		// After the edit, the first stored memo is the 10-day one, holding the new text and the
		// same date.
		JSONObject first = new JSONObject(server.stored(CTN, "memo_contents")).getJSONArray("list_memo").getJSONObject(0);
		assertEquals(d, first.getString("memo_set"));
		assertEquals("휴가 중", first.getString("t_content"));

		// an edit the server cannot take keeps the memo as it was
		lv.performItemClick(null, 1, 1);
		IntentForResult refused = next(list, CallMessageDateAddActivity.class);
		CallMessageDateAddActivity r = start(refused.intent, CallMessageDateAddActivity.class);
		((EditText) r.findViewById(R.id.multiCNAP_edit)).setText("생일 축하");
		// Port 1 on the loopback address has no server, so this save fails. Two dialogs follow, a
		// confirm and then the error, and the address is restored right after.
		lgt.call.config.Common.mcmsAddress = "http://127.0.0.1:1";
		r.findViewById(R.id.callmessage_date_add_save_btn).performClick();
		ok();
		ok();
		waitUntil(r::isFinishing);
		lgt.call.config.Common.mcmsAddress = server.address();
		shadowOf(list).receiveResult(refused.intent, shadowOf(r).getResultCode(), null);
		// The failed edit leaves both memos in place.
		assertEquals(2, lv.getAdapter().getCount());

		list.findViewById(R.id.callmessage_date_del_btn).performClick();
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.callmessage_date_item_delbtn).performClick();
		ok();
		// Deleting row 0 removes the 10-day memo and keeps the 20-day one; menu item 1 then
		// deletes the rest.
		waitUntil(() -> !server.stored(CTN, "memo_contents").contains(d));
		assertTrue(server.stored(CTN, "memo_contents").contains(day(20)));
		shadowOf(list).clickMenuItem(1);
		ok();
		waitUntil(() -> !server.stored(CTN, "memo_contents").contains(day(20)));
	}

	/** The trimmer previews, moves its window, saves the chosen block, and a save can be cancelled. */
	@Test
	public void movieTrimmedToTheChosenBlockAndSaveCancelled() throws Exception {
		startMainScreen();
		File movie = new File(RuntimeEnvironment.getApplication().getCacheDir(), "long.mp4");
		// A 150 000 ms clip, long enough for the trim window to move.
		java.nio.file.Files.write(movie.toPath(), MultimediaCallMessageTest.mp4(150000, 640, 480));
		Intent i = new Intent(RuntimeEnvironment.getApplication(), lgt.call.view.multiCNAP.movieEdit.CallMessageMovieEditActivity.class)
				.putExtra("filePath", movie.getPath());
		lgt.call.view.multiCNAP.movieEdit.CallMessageMovieEditActivity t = start(i, lgt.call.view.multiCNAP.movieEdit.CallMessageMovieEditActivity.class);
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200)); // the movie is attached 100 ms on
		android.widget.Button preview = t.findViewById(R.id.callmessage_movie_edit_preview_btn);
		preview.performClick();
		// Preview turns the button into a stop button; the second click stops it again.
		assertEquals(t.getString(R.string.multimedia_movie_stop), preview.getText().toString());
		preview.performClick();
		android.widget.TextView end = t.findViewById(R.id.callmessage_movie_edit_seekbar_endTime);
		String before = end.getText().toString();
		// The inner right button moves the window. The end time shown changes only after a preview
		// start and stop.
		t.findViewById(R.id.callmessage_movie_edit_seekbar_inner_right_btn).performClick();
		preview.performClick();
		preview.performClick();
		assertTrue(before + " " + end.getText(), !before.equals(end.getText().toString()));
		// the window keeps its width: its start moves with its end
		assertEquals("00:01:00", ((android.widget.TextView) t.findViewById(R.id.callmessage_movie_edit_seekbar_startTime)).getText().toString());
		lgt.call.view.multiCNAP.movieEdit.RangeSeekBar bar = t.findViewById(R.id.callmesage_movie_edit_seekbar_inner_seekbar);
		// A 5000 to 12000 ms block is saved as 12000 - 5000 = 7000 ms.
		bar.setSelectedHandleStartValue(5000L);
		bar.setSelectedHandleEndValue(12000L);
		t.findViewById(R.id.callmessage_movie_edit_save_btn).performClick();
		waitUntil(t::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(t).getResultCode());
		// The trimmed file's path comes back in "cropFilePath" and is re-read to measure its
		// length.
		String out = shadowOf(t).getResultIntent().getStringExtra("cropFilePath");
		lgt.call.view.multiCNAP.movieEdit.VideoAVTrans saved = new lgt.call.view.multiCNAP.movieEdit.VideoAVTrans();
		saved.setMovieFile(out);
		assertEquals(7000, saved.getTotalDuration());

		lgt.call.view.multiCNAP.movieEdit.CallMessageMovieEditActivity c = start(i, lgt.call.view.multiCNAP.movieEdit.CallMessageMovieEditActivity.class);
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
		c.findViewById(R.id.callmessage_movie_edit_save_btn).performClick();
		// Cancelling the dialog that save opened leads to a prompt. Accepting it closes the
		// trimmer with RESULT_CANCELED.
		org.robolectric.shadows.ShadowDialog.getLatestDialog().cancel();
		ok();
		waitUntil(c::isFinishing);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(c).getResultCode());
	}

	/** An hour range, a weekday and a group message added from their lists, saved to the media server, then opened again for editing. */
	@Test
	public void hourWeekdayAndGroupMessagesAdded() throws Exception {
		CallMessageMainActivity m = startMainScreen();
		CallMessageTimeActivity time = start(new Intent(m, CallMessageTimeActivity.class), CallMessageTimeActivity.class);
		ListView tl = time.findViewById(R.id.callmessage_time_listview);
		waitUntil(() -> tl.getAdapter() != null);
		time.findViewById(R.id.callmessage_time_add_btn).performClick();
		IntentForResult ta = next(time, CallMessageTimeAddActivity.class);
		CallMessageTimeAddActivity t = start(ta.intent, CallMessageTimeAddActivity.class);
		attachPhoto(t);
		// Checked after the photo is attached, when the layout has its full height.
		onScreen(t, R.id.callmessage_time_add_btn, R.id.callmessage_time_add_save_btn);
		((EditText) t.findViewById(R.id.multiCNAP_edit)).setText("근무 중");
		t.findViewById(R.id.callmessage_time_add_save_btn).performClick();
		ok();
		waitUntil(t::isFinishing);
		// The hour range is stored as a four-digit time_set.
		String hours = new JSONObject(server.stored(CTN, "time_contents")).getJSONArray("list_time").getJSONObject(0).getString("time_set");
		assertTrue(hours, hours.matches("\\d{4}"));
		shadowOf(time).receiveResult(ta.intent, shadowOf(t).getResultCode(), null);
		tl.performItemClick(null, 0, 0);
		// Tapping the new row opens the same add screen for editing; its title is checked at the
		// end.
		Activity te = start(next(time, CallMessageTimeAddActivity.class).intent, CallMessageTimeAddActivity.class);

		CallMessageDayActivity days = start(new Intent(m, CallMessageDayActivity.class), CallMessageDayActivity.class);
		ListView dl = days.findViewById(R.id.callmessage_day_listview);
		waitUntil(() -> dl.getAdapter() != null);
		days.findViewById(R.id.callmessage_day_add_btn).performClick();
		IntentForResult da = next(days, CallMessageDayAddActivity.class);
		CallMessageDayAddActivity d = start(da.intent, CallMessageDayAddActivity.class);
		d.findViewById(R.id.callmessage_day_add_btn).performClick();
		android.app.Dialog picker = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		ListView week = picker.findViewById(R.id.callmessage_daypicker_listview);
		// Row 1 of the weekday picker dialog is stored as day_set "11".
		week.performItemClick(null, 1, 1);
		((EditText) d.findViewById(R.id.multiCNAP_edit)).setText("회의");
		d.findViewById(R.id.callmessage_day_add_save_btn).performClick();
		ok();
		waitUntil(d::isFinishing);
		assertEquals("11", new JSONObject(server.stored(CTN, "day_contents")).getJSONArray("list_day").getJSONObject(0).getString("day_set"));
		shadowOf(days).receiveResult(da.intent, shadowOf(d).getResultCode(), null);
		dl.performItemClick(null, 0, 0);
		Activity de = start(next(days, CallMessageDayAddActivity.class).intent, CallMessageDayAddActivity.class);
		// a delete-all the server cannot take ends in the error, not in a crash
		lgt.call.config.Common.mcmsAddress = "http://127.0.0.1:1";
		shadowOf(days).clickMenuItem(android.view.Menu.FIRST);
		ok();
		ok();
		waitUntil(days::isFinishing);
		lgt.call.config.Common.mcmsAddress = server.address();

		CallMessageGroupActivity groups = start(new Intent(m, CallMessageGroupActivity.class), CallMessageGroupActivity.class);
		ListView gl = groups.findViewById(R.id.callmessage_group_listview);
		waitUntil(() -> gl.getAdapter() != null);
		groups.findViewById(R.id.callmessage_group_add_btn).performClick();
		// Add first asks for the group name in a dialog. The name then travels to the add screen
		// as "groupName" and is stored as group_name.
		AlertDialog name = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) name.findViewById(R.id.callmessage_group_add_dialog_edittext)).setText("가족");
		name.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		IntentForResult ga = next(groups, CallMessageGroupAddActivity.class);
		assertEquals("가족", ga.intent.getStringExtra("groupName"));
		CallMessageGroupAddActivity g = start(ga.intent, CallMessageGroupAddActivity.class);
		((EditText) g.findViewById(R.id.multiCNAP_edit)).setText("집");
		g.findViewById(R.id.callmessage_group_add_save_btn).performClick();
		ok();
		waitUntil(g::isFinishing);
		assertEquals("가족", new JSONObject(server.stored(CTN, "group_contents")).getJSONArray("list_group").getJSONObject(0).getString("group_name"));
		shadowOf(groups).receiveResult(ga.intent, shadowOf(g).getResultCode(), null);
		gl.performItemClick(null, 0, 0);
		Activity ge = start(next(groups, CallMessageGroupAddActivity.class).intent, CallMessageGroupAddActivity.class);
		// All six titles are joined into one string, so a single mismatch shows every title in the
		// failure.
		assertEquals("시간대 추가 시간대 수정 요일 추가 요일 수정 그룹 추가 그룹 수정",
				String.join(" ", title(t), title(te), title(d), title(de), title(g), title(ge)));
	}
}
