/*
 * Stand-in for the native video codec library "AVTrans" (kr.co.obrevo.VideoCodec.AVTrans), which
 * is not available. Built by tools/prepare.sh into target/native/libAVTrans.so.
 * It reads what an MP4 file tells about itself (size, play time from mvhd, picture size from the
 * video track's tkhd, frame count from stsz), "transcodes" by writing a small MP4 skeleton of the
 * requested size and time span while reporting progress through AVTrans.onTranscoding (stopping
 * when it returns 1; it takes 5 ms per quarter second of video, as a coder takes its time), and
 * decodes a plain grey frame of the video's size. No real coding.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <stdint.h>
#include <unistd.h>

typedef struct {
	long long bytes, msecs, pos;
	int width, height, fps, has_video, has_audio, is_mp4;
} Media;

static uint32_t be32(const unsigned char *p) { return ((uint32_t)p[0] << 24) | (p[1] << 16) | (p[2] << 8) | p[3]; }
static uint64_t be64(const unsigned char *p) { return ((uint64_t)be32(p) << 32) | be32(p + 4); }

/* walks the boxes in [start, end); trak_kind: 0 none, 'v' video, 's' sound */
static void walk(FILE *f, long long start, long long end, Media *m, int *kind, long long *track_ms, long long *samples) {
	unsigned char h[16], b[96];
	long long at = start;
	while (at + 8 <= end) {
		if (fseeko(f, at, SEEK_SET) || fread(h, 1, 8, f) != 8) return;
		long long size = be32(h), hdr = 8;
		if (size == 1) { if (fread(h + 8, 1, 8, f) != 8) return; size = (long long)be64(h + 8); hdr = 16; }
		else if (size == 0) size = end - at;
		if (size < hdr) return;
		const char *t = (const char *)h + 4;
		size_t n = fread(b, 1, sizeof b, f);
		if (!memcmp(t, "ftyp", 4)) m->is_mp4 = 1;
		else if (!memcmp(t, "moov", 4) || !memcmp(t, "mdia", 4) || !memcmp(t, "minf", 4) || !memcmp(t, "stbl", 4)) {
			walk(f, at + hdr, at + size, m, kind, track_ms, samples);
		} else if (!memcmp(t, "trak", 4)) {
			int k = 0; long long tms = 0, cnt = 0; Media t2 = *m;
			walk(f, at + hdr, at + size, &t2, &k, &tms, &cnt);
			if (k == 'v' && !m->has_video) {
				m->has_video = 1; m->width = t2.width; m->height = t2.height;
				if (tms > 0 && cnt > 0) m->fps = (int)((cnt * 1000 + tms / 2) / tms);
			} else if (k == 's') m->has_audio = 1;
		} else if (!memcmp(t, "mvhd", 4) && n >= 32) {
			if (b[0] == 1) { uint32_t ts = be32(b + 20); if (ts) m->msecs = (long long)(be64(b + 24) * 1000 / ts); }
			else { uint32_t ts = be32(b + 12); if (ts) m->msecs = (long long)be32(b + 16) * 1000 / ts; }
		} else if (!memcmp(t, "tkhd", 4) && n >= 92) {
			int o = b[0] == 1 ? 88 : 76;
			m->width = be32(b + o) >> 16; m->height = be32(b + o + 4) >> 16;
		} else if (!memcmp(t, "mdhd", 4) && n >= 32) {
			if (b[0] == 1) { uint32_t ts = be32(b + 20); if (ts) *track_ms = (long long)(be64(b + 24) * 1000 / ts); }
			else { uint32_t ts = be32(b + 12); if (ts) *track_ms = (long long)be32(b + 16) * 1000 / ts; }
		} else if (!memcmp(t, "hdlr", 4) && n >= 12) {
			if (!memcmp(b + 8, "vide", 4)) *kind = 'v';
			else if (!memcmp(b + 8, "soun", 4)) *kind = 's';
		} else if (!memcmp(t, "stsz", 4) && n >= 12) {
			*samples = be32(b + 8);
		}
		at += size;
	}
}

static void throwEx(JNIEnv *env, const char *msg) {
	jclass c = (*env)->FindClass(env, "java/lang/Exception");
	if (c) (*env)->ThrowNew(env, c, msg);
}

JNIEXPORT jlong JNICALL Java_kr_co_obrevo_VideoCodec_AVTrans_N_1Open(JNIEnv *env, jclass cls, jstring path) {
	if (!path) return 0;
	const char *p = (*env)->GetStringUTFChars(env, path, NULL);
	FILE *f = fopen(p, "rb");
	(*env)->ReleaseStringUTFChars(env, path, p);
	if (!f) return 0;
	Media *m = calloc(1, sizeof *m);
	fseeko(f, 0, SEEK_END);
	m->bytes = ftello(f);
	m->fps = 30;
	int k = 0; long long tms = 0, cnt = 0;
	walk(f, 0, m->bytes, m, &k, &tms, &cnt);
	fclose(f);
	if (!m->is_mp4) { free(m); throwEx(env, "unsupported container"); return 0; }
	return (jlong)(intptr_t)m;
}

JNIEXPORT void JNICALL Java_kr_co_obrevo_VideoCodec_AVTrans_N_1Close(JNIEnv *env, jclass cls, jlong h) {
	free((Media *)(intptr_t)h);
}

JNIEXPORT void JNICALL Java_kr_co_obrevo_VideoCodec_AVTrans_N_1Seek(JNIEnv *env, jclass cls, jlong h, jlong ms) {
	Media *m = (Media *)(intptr_t)h;
	m->pos = ms < 0 ? 0 : (ms > m->msecs ? m->msecs : ms);
}

JNIEXPORT jlong JNICALL Java_kr_co_obrevo_VideoCodec_AVTrans_N_1SeekKey(JNIEnv *env, jclass cls, jlong h, jlong ms) {
	Media *m = (Media *)(intptr_t)h;
	m->pos = ms < 0 ? 0 : (ms > m->msecs ? m->msecs : ms);
	m->pos -= m->pos % 1000; /* a key frame every second */
	return m->pos;
}

JNIEXPORT jobject JNICALL Java_kr_co_obrevo_VideoCodec_AVTrans_N_1GetContainerInfo(JNIEnv *env, jclass cls, jlong h) {
	Media *m = (Media *)(intptr_t)h;
	jclass c = (*env)->FindClass(env, "kr/co/obrevo/VideoCodec/ParamContainerInfo");
	jmethodID ctor = (*env)->GetMethodID(env, c, "<init>", "(Ljava/lang/String;JJI)V");
	int bps = m->msecs > 0 ? (int)(m->bytes * 8000 / m->msecs) : 0;
	return (*env)->NewObject(env, c, ctor, (*env)->NewStringUTF(env, "mp4"), (jlong)m->bytes, (jlong)m->msecs, bps);
}

JNIEXPORT jobject JNICALL Java_kr_co_obrevo_VideoCodec_AVTrans_N_1GetVideoInfo(JNIEnv *env, jclass cls, jlong h) {
	Media *m = (Media *)(intptr_t)h;
	jclass c = (*env)->FindClass(env, "kr/co/obrevo/VideoCodec/ParamVideoInfo");
	jmethodID ctor = (*env)->GetMethodID(env, c, "<init>", "(IIIIILjava/lang/String;I)V");
	int bps = m->msecs > 0 ? (int)(m->bytes * 8000 / m->msecs) : 0;
	return (*env)->NewObject(env, c, ctor, 0, m->width, m->height, m->fps, bps, (*env)->NewStringUTF(env, ""), 0);
}

JNIEXPORT jobject JNICALL Java_kr_co_obrevo_VideoCodec_AVTrans_N_1GetAudioInfo(JNIEnv *env, jclass cls, jlong h) {
	Media *m = (Media *)(intptr_t)h;
	jclass c = (*env)->FindClass(env, "kr/co/obrevo/VideoCodec/ParamAudioInfo");
	jmethodID ctor = (*env)->GetMethodID(env, c, "<init>", "(IIII)V");
	return (*env)->NewObject(env, c, ctor, 0, m->has_audio ? 44100 : 0, m->has_audio ? 2 : 0, 0);
}

/* a plain grey frame of the video's size at the current position */
JNIEXPORT jobject JNICALL Java_kr_co_obrevo_VideoCodec_AVTrans_N_1Decode(JNIEnv *env, jclass cls, jlong h, jint mode) {
	Media *m = (Media *)(intptr_t)h;
	if (!(mode & 0x02) || !m->has_video) { throwEx(env, "no video stream"); return NULL; }
	jclass cfg = (*env)->FindClass(env, "android/graphics/Bitmap$Config");
	jfieldID argb = (*env)->GetStaticFieldID(env, cfg, "ARGB_8888", "Landroid/graphics/Bitmap$Config;");
	jclass bc = (*env)->FindClass(env, "android/graphics/Bitmap");
	jmethodID create = (*env)->GetStaticMethodID(env, bc, "createBitmap", "(IILandroid/graphics/Bitmap$Config;)Landroid/graphics/Bitmap;");
	jobject bmp = (*env)->CallStaticObjectMethod(env, bc, create, m->width > 0 ? m->width : 1, m->height > 0 ? m->height : 1,
			(*env)->GetStaticObjectField(env, cfg, argb));
	if ((*env)->ExceptionCheck(env)) return NULL;
	(*env)->CallVoidMethod(env, bmp, (*env)->GetMethodID(env, bc, "eraseColor", "(I)V"), (jint)0xff808080);
	int frame = 1000 / (m->fps > 0 ? m->fps : 30);
	long long start = m->pos;
	m->pos = start + frame > m->msecs ? m->msecs : start + frame;
	jclass fc = (*env)->FindClass(env, "kr/co/obrevo/VideoCodec/ParamAVFrameInfo");
	jmethodID ctor = (*env)->GetMethodID(env, fc, "<init>", "(ILandroid/graphics/Bitmap;[BJII)V");
	return (*env)->NewObject(env, fc, ctor, 0x02, bmp, NULL, (jlong)start, frame, m->pos >= m->msecs ? 1 : 0);
}

static void box(FILE *o, const char *type, uint32_t size) {
	unsigned char h[8] = { size >> 24, size >> 16, size >> 8, size, type[0], type[1], type[2], type[3] };
	fwrite(h, 1, 8, o);
}
static void u32(FILE *o, uint32_t v) { unsigned char b[4] = { v >> 24, v >> 16, v >> 8, v }; fwrite(b, 1, 4, o); }
static void zeros(FILE *o, int n) { while (n--) fputc(0, o); }

/* the output's skeleton: ftyp, moov{mvhd, trak{tkhd, mdia{mdhd, hdlr, minf{stbl{stsz}}}}}, empty mdat */
static void writeMp4(FILE *o, uint32_t ms, uint32_t w, uint32_t h, uint32_t frames) {
	box(o, "ftyp", 16); fwrite("isom", 1, 4, o); u32(o, 0);
	uint32_t stsz = 20, stbl = 8 + stsz, minf = 8 + stbl, hdlr = 33, mdhd = 32, mdia = 8 + mdhd + hdlr + minf;
	uint32_t tkhd = 92, trak = 8 + tkhd + mdia, mvhd = 108, moov = 8 + mvhd + trak;
	box(o, "moov", moov);
	box(o, "mvhd", mvhd); zeros(o, 12); u32(o, 1000); u32(o, ms); zeros(o, 80);
	box(o, "trak", trak);
	box(o, "tkhd", tkhd); zeros(o, 20); u32(o, ms); zeros(o, 52); u32(o, w << 16); u32(o, h << 16);
	box(o, "mdia", mdia);
	box(o, "mdhd", mdhd); zeros(o, 12); u32(o, 1000); u32(o, ms); zeros(o, 4);
	box(o, "hdlr", hdlr); zeros(o, 8); fwrite("vide", 1, 4, o); zeros(o, 13);
	box(o, "minf", minf); box(o, "stbl", stbl);
	box(o, "stsz", stsz); zeros(o, 8); u32(o, frames);
	box(o, "mdat", 8);
}

JNIEXPORT void JNICALL Java_kr_co_obrevo_VideoCodec_AVTrans_N_1Transcode(JNIEnv *env, jclass cls, jobject obj, jlong h,
		jstring out, jint bps, jint gop, jint width, jint height, jlong start, jlong end, jint frame_rate, jint transpose) {
	Media *m = (Media *)(intptr_t)h;
	if (start < 0) start = 0;
	if (end <= start) end = start + end; /* a length rather than an end time */
	if (end > m->msecs) end = m->msecs;
	if (end <= start) { throwEx(env, "empty time range"); return; }
	const char *p = (*env)->GetStringUTFChars(env, out, NULL);
	FILE *o = fopen(p, "wb");
	(*env)->ReleaseStringUTFChars(env, out, p);
	if (!o) { throwEx(env, "cannot write the output file"); return; }
	jmethodID cb = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, obj), "onTranscoding", "(J)I");
	long long at;
	for (at = start; ; at += 250) {
		if (at > end) at = end;
		jint stop = (*env)->CallIntMethod(env, obj, cb, (jlong)at);
		if ((*env)->ExceptionCheck(env)) { fclose(o); return; }
		if (stop == 1 || at == end) break;
		usleep(5000);
	}
	if (width <= 0 || height <= 0) { width = m->width; height = m->height; }
	if (transpose == 90 || transpose == 270) { jint t = width; width = height; height = t; }
	int fps = m->fps > 0 ? m->fps : 30;
	writeMp4(o, (uint32_t)(at - start), width, height, (uint32_t)((at - start) * fps / 1000));
	fclose(o);
}

JNIEXPORT jint JNICALL Java_kr_co_obrevo_VideoCodec_AVTrans_N_1GetVersion(JNIEnv *env, jclass cls) {
	return 1;
}
