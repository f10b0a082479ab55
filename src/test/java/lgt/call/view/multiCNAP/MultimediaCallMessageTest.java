/*
 * Calls the call-message data classes and media helpers directly, without their screens, against a
 * stub media server. setUp points Common's static address, number and device id at that server
 * before each test. The list classes are singletons that keep their contents between calls, so
 * tests clear them before adding. Each send and receive returns a code, and "0000" is the value
 * every assertion expects. mp4 builds a header-only MP4 that the screen tests in this package also
 * use.
 */
package lgt.call.view.multiCNAP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

import lgt.call.config.Common;
import lgt.call.view.multiCNAP.data.ContentBase;
import lgt.call.view.multiCNAP.data.ContentDay;
import lgt.call.view.multiCNAP.data.ContentFileData;
import lgt.call.view.multiCNAP.data.ContentGroup;
import lgt.call.view.multiCNAP.data.ContentMemo;
import lgt.call.view.multiCNAP.data.ContentSpec;
import lgt.call.view.multiCNAP.data.ContentTime;
import lgt.call.view.multiCNAP.movieEdit.RangeSeekBar;
import lgt.call.view.multiCNAP.movieEdit.VideoAVTrans;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.media.MediaServer;

@RunWith(RobolectricTestRunner.class)
public class MultimediaCallMessageTest {
	/**
	 * The key under which the server stores each list, read back through server.stored.
	 */
	private static final String CTN = "01012345678";

	/**
	 * Holds the sample files; JUnit deletes it after each test.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private MediaServer server;

	@Before
	public void setUp() throws Exception {
		server = new MediaServer();
		Common.mcmsAddress = server.address();
		Common.mcmsTestCTN = "";
		Common.CTN = CTN;
		Common.IMEI = "350000000000000";
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Creates the file in the temporary folder and writes the bytes in one call.
	 */
	private File file(String name, byte[] data) throws IOException {
		File f = tmp.newFile(name);
		Files.write(f.toPath(), data);
		return f;
	}

	/** A small MP4 header: play time and picture size as a camera writes them. */
	static byte[] mp4(int msecs, int w, int h) throws IOException {
		// Each MP4 box is a 4-byte big-endian size followed by a 4-byte type. The trak content is
		// built first so its size can be written into the boxes around it.
		ByteArrayOutputStream trak = new ByteArrayOutputStream();
		DataOutputStream t = new DataOutputStream(trak);
		// tkhd is 8 header bytes + 76 zero bytes + width + height = 92. The sizes are 16.16
		// fixed-point, hence the shift by 16.
		t.writeInt(92); t.writeBytes("tkhd"); t.write(new byte[76]); t.writeInt(w << 16); t.writeInt(h << 16);
		// mdia holds mdhd (32 bytes) and hdlr (33 bytes) after its own 8-byte header, so 8 + 32 +
		// 33 = 73.
		t.writeInt(8 + 32 + 33); t.writeBytes("mdia");
		// mdhd: 8 + 12 zero bytes + timescale 1000 + duration + 4 = 32. A timescale of 1000 makes
		// the duration count milliseconds.
		t.writeInt(32); t.writeBytes("mdhd"); t.write(new byte[12]); t.writeInt(1000); t.writeInt(msecs); t.writeInt(0);
		// hdlr: 8 + 8 zero bytes + "vide" + 13 zero bytes = 33. The "vide" handler marks the track
		// as video.
		t.writeInt(33); t.writeBytes("hdlr"); t.write(new byte[8]); t.writeBytes("vide"); t.write(new byte[13]);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(out);
		o.writeInt(16); o.writeBytes("ftyp"); o.writeBytes("isom"); o.writeInt(0);
		// moov holds mvhd (108) and trak (8 + 165), so 8 + 108 + 8 + 165 = 289. With the 16-byte
		// ftyp, the file is 305 bytes and has no media samples.
		o.writeInt(8 + 108 + 8 + trak.size()); o.writeBytes("moov");
		// mvhd: 8 + 12 + timescale + duration + 80 = 108, with the same millisecond timescale as
		// the track.
		o.writeInt(108); o.writeBytes("mvhd"); o.write(new byte[12]); o.writeInt(1000); o.writeInt(msecs); o.write(new byte[80]);
		o.writeInt(8 + trak.size()); o.writeBytes("trak"); o.write(trak.toByteArray());
		return out.toByteArray();
	}

	/** Base message: upload a photo, save text + its URL, load it back and download the photo. */
	@Test
	public void baseMessageSavedAndLoadedThroughMediaServer() throws Exception {
		// The first four bytes follow the PNG signature; the rest is filler. The test needs a
		// byte-for-byte round trip, not a decodable image.
		File photo = file("pic.png", new byte[] { (byte) 0x89, 'P', 'N', 'G', 1, 2, 3 });
		ContentFileData files = ContentFileData.getInstance();
		String r = files.sendData(photo.getPath());
		// The class's error message is the assertion message, so a failed upload shows why.
		assertEquals(files.getErrMsg(), "0000", r);
		String url = files.getContentUrl();
		assertTrue(url, url.startsWith("http://") && url.endsWith(".png"));

		ContentBase base = ContentBase.getInstance();
		base.setText("안녕하세요");
		base.setMultimediaContentURL(url);
		assertEquals("0000", base.sendData());

		// Clearing the text first proves that receiveData refills it from the server.
		base.setText("");
		assertEquals("0000", base.receiveData());
		assertEquals("안녕하세요", base.getText());
		assertEquals(url, base.getMultimediaContentURL());

		File back = files.receiveData(url, new File(tmp.getRoot(), "temp.png").getPath());
		assertNotNull(back);
		// The downloaded file is classed as "P", and its bytes equal the uploaded ones.
		assertEquals("P", files.getFileType(back.getPath()));
		assertTrue(java.util.Arrays.equals(Files.readAllBytes(photo.toPath()), Files.readAllBytes(back.toPath())));
	}

	/** Content spec: the server's values are what the transcoder and the crop use. */
	@Test
	public void contentSpecLoaded() throws Exception {
		ContentSpec spec = ContentSpec.getInstance();
		assertEquals("0000", spec.receiveData());
		// These are the values served by the stub server. The 640 width is also the one
		// movieBlockTranscoded expects after transcoding.
		assertEquals(640, spec.getVideoDefaultResolution().getWidth());
		assertEquals(15, spec.getVideoEditingDuration());
	}

	/**
	 * A dated message with a local photo: after the upload only the uploaded URL may be reported
	 * as new (content_urls), and the list goes out padded to ten entries with numbered ids.
	 */
	@Test
	public void datedMessageUploadsThenSendsUploadedUrlPaddedList() throws Exception {
		File photo = file("memo.jpg", new byte[] { 1, 2, 3 });
		ContentMemo memo = ContentMemo.getInstance();
		// The memo list is a singleton kept from earlier tests, so it is cleared before adding.
		memo.clear();
		int size = memo.addMemoData("20991231", "생일", photo.getPath());
		ContentFileData files = ContentFileData.getInstance();
		String r = files.sendData(photo.getPath());
		assertEquals(files.getErrMsg(), "0000", r);
		// addMemoData returned the new size, so size - 1 indexes the memo just added; its local
		// path is swapped for the uploaded URL.
		memo.getMemoData(size - 1).setMultiContentURL(files.getContentUrl());
		assertEquals(memo.getErrMsg(), "0000", memo.sendData());

		JSONArray list = new JSONObject(server.stored(CTN, "memo_contents")).getJSONArray("list_memo");
		assertEquals(10, list.length());
		assertEquals("1", list.getJSONObject(0).getString("id"));
		assertEquals("20991231", list.getJSONObject(0).getString("memo_set"));
		assertEquals("10", list.getJSONObject(9).getString("id"));
		// Padding entries carry ids up to "10" and an empty memo_set.
		assertEquals("", list.getJSONObject(9).getString("memo_set"));

		assertEquals("0000", memo.receiveData());
		// Reading back gives only the one real memo; the padding entries are not returned as
		// memos.
		assertEquals(1, memo.getListCount());
		assertEquals(files.getContentUrl(), memo.getMemoData(0).getMultiContentURL());
	}

	/** The other lists go out padded to their maximum: 7 weekdays, 1 hour range, 5 groups with counts. */
	@Test
	public void weekdayHourAndGroupPayloadShapes() throws Exception {
		ContentDay day = ContentDay.getInstance();
		day.clear();
		day.addDayData("11", "월요일", "");
		assertEquals("0000", day.sendData());
		JSONArray days = new JSONObject(server.stored(CTN, "day_contents")).getJSONArray("list_day");
		assertEquals(7, days.length());
		assertEquals("11", days.getJSONObject(0).getString("day_set"));

		ContentTime time = ContentTime.getInstance();
		// ContentTime is emptied through its list, where the others use clear().
		time.getTimeData().clear();
		time.addTimeData("0918", "근무중", "");
		assertEquals("0000", time.sendData());
		JSONArray times = new JSONObject(server.stored(CTN, "time_contents")).getJSONArray("list_time");
		assertEquals(1, times.length());
		assertEquals("0918", times.getJSONObject(0).getString("time_set"));

		ContentGroup group = ContentGroup.getInstance();
		group.clear();
		group.addGroupData("가족", "집", "");
		group.getGroupData(0).addSetsData("엄마", "01011112222");
		assertEquals("0000", group.sendData());
		JSONArray groups = new JSONObject(server.stored(CTN, "group_contents")).getJSONArray("list_group");
		assertEquals(5, groups.length());
		// group_count is the member count as a string. The fifth, padding group has an empty
		// group_set.
		assertEquals("1", groups.getJSONObject(0).getString("group_count"));
		assertEquals("01011112222", groups.getJSONObject(0).getJSONArray("group_set").getJSONObject(0).getString("ctn"));
		assertEquals(0, groups.getJSONObject(4).getJSONArray("group_set").length());
	}

	/** A picked movie is measured (size, "WxH", play time) for the main screen's checks. */
	@Test
	public void pickedMovieMeasured() throws Exception {
		File movie = file("clip.mp4", mp4(20000, 640, 480));
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		MultimediaEditor editor = new MultimediaEditor(activity, null);
		// The picked file is measured through its URI, from the header fields that mp4 wrote.
		MultimediaEditor.FileInfo info = editor.getMovieFileInfo(new Intent().setData(Uri.fromFile(movie)));
		assertEquals("mp4", info.getFileExtension());
		assertEquals("640x480", info.getResolution());
		assertEquals(20000, info.getDuration());
		assertEquals(movie.length(), info.getSize());
		// A URL whose host cannot be reached gives null.
		assertNull(editor.getBitmap("http://host/a.png"));
	}

	/** Trimming saves only the chosen block of the movie, at the spec's size. */
	@Test
	public void movieBlockTranscoded() throws Exception {
		File movie = file("long.mp4", mp4(60000, 1280, 720));
		VideoAVTrans trans = new VideoAVTrans();
		trans.setMovieFile(movie.getPath());
		assertEquals(60000, trans.getTotalDuration());
		File out = new File(tmp.getRoot(), "tempsave.mp4");
		// The block from 10000 to 25000 ms lasts 15000 ms, and the 1280 by 720 input comes out 640
		// wide.
		trans.getTranscode(out.getPath(), 10000, 25000);
		VideoAVTrans saved = new VideoAVTrans();
		saved.setMovieFile(out.getPath());
		assertEquals(15000, saved.getTotalDuration());
		assertEquals(640, saved.getVideoWidth());
	}

	/** Message text: at most the set number of EUC-KR bytes; a longer text is refused. */
	@Test
	public void messageByteLimit() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		MessageEditor editor = new MessageEditor(activity, null, false);
		// At 16 bytes, 8 Hangul syllables fit, at 2 EUC-KR bytes each; a 9th makes 18 and is
		// refused.
		editor.setMaxByte(16);
		editor.setMessage("가나다라마바사아");
		assertEquals("가나다라마바사아", editor.getMessage());
		editor.setMessage("가나다라마바사아자");
		// A refused text leaves the previous message in place.
		assertEquals("가나다라마바사아", editor.getMessage());
		// a stored text over the limit, loaded into a new editor, is refused without a crash
		MessageEditor fresh = new MessageEditor(activity, null, false);
		fresh.setMaxByte(16);
		fresh.setMessage("가나다라마바사아자");
		// A new editor has no previous message, so the over-long text leaves it empty.
		assertEquals("", fresh.getMessage());
	}

	/** Trim range: handles stay in the window and in order; the play marker past a handle drags the block. */
	@Test
	public void trimRangeRules() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		RangeSeekBar bar = new RangeSeekBar(activity);
		// Sets the window to 0 to 60000 ms; later setters are checked against these bounds.
		bar.RangeSeekBarReinit(0L, 60000L);
		bar.setSelectedHandleStartValue(10000L);
		bar.setSelectedHandleEndValue(25000L);
		assertEquals(10000L, (long) bar.getSelectedHandleStartValue());
		assertEquals(25000L, (long) bar.getSelectedHandleEndValue());

		bar.setSelectedHandleStartValue(40000L);
		// A start past the end handle is held at the end, 25000.
		assertEquals(25000L, (long) bar.getSelectedHandleStartValue());
		bar.setSelectedHandleStartValue(10000L);
		bar.setSelectedHandleEndValue(90000L);
		// An end past the window maximum is held at 60000.
		assertEquals(60000L, (long) bar.getSelectedHandleEndValue());

		bar.setSelectedHandleEndValue(25000L);
		bar.setSelectedPlayMarkerValue(30000L);
		// A marker at 30000, past the end at 25000, drags the 15000 ms block to 15000 to 30000,
		// keeping its width.
		assertEquals(15000L, (long) bar.getSelectedHandleStartValue());
		assertEquals(30000L, (long) bar.getSelectedHandleEndValue());
	}
}
