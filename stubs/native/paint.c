/*
 * Stand-in for the native library "paint" of the drawing SDK (the renderer behind
 * com.valberen.vfxsdk.doodleengine.util.NativePaint). The real library renders strokes with the GPU;
 * this one draws nothing. It keeps the strokes that reach it as point lists (undo, redo, clear),
 * writes them to and reads them from the drawing file on save/load, answers the queries with
 * neutral values and calls back onLoaded/onSaved/onUndid/onRedone on the PaintInstance.
 * Built by the Maven build with the machine's gcc and the JDK's JNI headers.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define FILE_MAGIC 0x31544e50 /* "PNT1" */

enum { CODE_SUCCESS = 0, CODE_FAILED = 1, CODE_NOT_FOUND = 2, CODE_INVALID_FILE = 3, CODE_INVALID_INSTANCE = 4 };
/* PaintInstance.Operation ordinals */
enum { OP_GEOMETRY = 6, OP_SELECTION = 10 };

typedef struct {
    jobject owner;          /* global ref to the PaintInstance */
    int alive;
    float *xy;              /* all points, x and y */
    int pointCount, pointCap;
    int *strokeStart;       /* first point of each stroke; strokeStart[n] = end */
    int strokeCap;
    int strokes;            /* visible strokes */
    int storedStrokes;      /* visible + undone */
    int drawing;            /* a stroke is open */
    int tool;               /* Operation ordinal of the current tool */
    int onlyStylus, inputStylus;
    int changed;
    int loadedStatus, savedStatus;
    long fileSize;
    int width, height, canvasWidth, canvasHeight;
    float minScale, maxScale, topBlank;
    long loadStrokes, saveStrokes;
    int loads, saves;
} Engine;

static Engine *E(jlong h) {
    Engine *e = (Engine *) (intptr_t) h;
    return (e != NULL && e->alive) ? e : NULL;
}

static void callback(JNIEnv *env, Engine *e, const char *name, const char *sig, ...) {
    if (e->owner == NULL) return;
    jclass cls = (*env)->GetObjectClass(env, e->owner);
    jmethodID mid = (*env)->GetMethodID(env, cls, name, sig);
    if (mid == NULL) { (*env)->ExceptionClear(env); return; }
    va_list args;
    va_start(args, sig);
    (*env)->CallVoidMethodV(env, e->owner, mid, args);
    va_end(args);
}

static void ensurePoints(Engine *e, int more) {
    if (e->pointCount + more > e->pointCap) {
        int cap = e->pointCap ? e->pointCap * 2 : 256;
        while (cap < e->pointCount + more) cap *= 2;
        e->xy = realloc(e->xy, sizeof(float) * 2 * cap);
        e->pointCap = cap;
    }
}

static void ensureStrokes(Engine *e, int n) {
    if (n + 1 > e->strokeCap) {
        int cap = e->strokeCap ? e->strokeCap * 2 : 32;
        while (cap < n + 1) cap *= 2;
        e->strokeStart = realloc(e->strokeStart, sizeof(int) * cap);
        e->strokeCap = cap;
    }
}

static void addPoint(Engine *e, float x, float y) {
    ensurePoints(e, 1);
    e->xy[2 * e->pointCount] = x;
    e->xy[2 * e->pointCount + 1] = y;
    e->pointCount++;
}

/* Drops undone strokes and any open stroke: the points end with the last visible stroke. */
static void truncateToVisible(Engine *e) {
    ensureStrokes(e, e->strokes);
    e->pointCount = e->strokes > 0 ? e->strokeStart[e->strokes] : 0;
    if (e->strokes == 0) e->pointCount = 0;
    e->storedStrokes = e->strokes;
    e->drawing = 0;
}

static void clearAll(Engine *e) {
    e->strokes = 0;
    truncateToVisible(e);
    e->strokeStart[0] = 0;
}

#define FN(ret, name) JNIEXPORT ret JNICALL Java_com_valberen_vfxsdk_doodleengine_util_NativePaint_##name
#define NOOP(name, ...) FN(void, name)(JNIEnv *env, jclass c, jlong h, ##__VA_ARGS__) { }

FN(jlong, initRenderThread)(JNIEnv *env, jclass c, jlong h, jobject owner, jobject assets, jstring dir,
        jint displayWidth, jint displayHeight, jfloat density, jfloat xdpi, jfloat ydpi, jfloat refreshRate,
        jint imageWidth, jint imageHeight, jint canvasType, jboolean needWait) {
    Engine *e = E(h);
    if (e == NULL) {
        e = calloc(1, sizeof(Engine));
        e->alive = 1;
        e->minScale = 1.0f;
        e->maxScale = 6.0f;
        ensureStrokes(e, 0);
        e->strokeStart[0] = 0;
    }
    if (e->owner != NULL) (*env)->DeleteGlobalRef(env, e->owner);
    e->owner = (*env)->NewGlobalRef(env, owner);
    e->width = displayWidth;
    e->height = displayHeight;
    e->canvasWidth = imageWidth;
    e->canvasHeight = imageHeight;
    return (jlong) (intptr_t) e;
}

NOOP(destroyRenderThread)
NOOP(surfaceCreated, jobject s)
NOOP(surfaceCreatedNoWait, jobject s)
NOOP(surfaceDestroyed)
NOOP(surfaceDestroyedWithSurface, jobject s)
NOOP(surfaceChanged, jobject s)
NOOP(surfaceChangedNoWait, jobject s)
NOOP(setBackground, jobject bitmap)

FN(void, setPaintType)(JNIEnv *env, jclass c, jlong h, jint type, jfloat size, jfloat r, jfloat g, jfloat b,
        jfloat a, jint geometry) {
    Engine *e = E(h);
    if (e) e->tool = type;
}

FN(void, setEraser)(JNIEnv *env, jclass c, jlong h, jint type, jfloat size) {
    Engine *e = E(h);
    if (e) e->tool = OP_GEOMETRY + 1;
}

NOOP(setSize, jfloat s)
NOOP(setColor, jfloat r, jfloat g, jfloat b)
NOOP(setAlpha, jfloat a)
NOOP(invalidate)
NOOP(enableOverlay)
NOOP(refreshScreen)

FN(void, reset)(JNIEnv *env, jclass c, jlong h) {
    Engine *e = E(h);
    if (e) { clearAll(e); e->changed = 0; }
}

FN(void, clear)(JNIEnv *env, jclass c, jlong h) {
    Engine *e = E(h);
    if (e && e->strokes > 0) { clearAll(e); e->changed = 1; }
}

FN(jint, getDisplayHeight)(JNIEnv *env, jclass c, jlong h) { Engine *e = E(h); return e ? e->height : 0; }

FN(void, undo)(JNIEnv *env, jclass c, jlong h) {
    Engine *e = E(h);
    if (e && e->strokes > 0 && !e->drawing) {
        e->strokes--;
        e->changed = 1;
        callback(env, e, "onUndid", "()V");
    }
}

FN(void, redo)(JNIEnv *env, jclass c, jlong h) {
    Engine *e = E(h);
    if (e && e->strokes < e->storedStrokes && !e->drawing) {
        e->strokes++;
        e->changed = 1;
        callback(env, e, "onRedone", "()V");
    }
}

FN(jboolean, getUndoStatus)(JNIEnv *env, jclass c, jlong h) { Engine *e = E(h); return e && e->strokes > 0; }
FN(jboolean, getRedoStatus)(JNIEnv *env, jclass c, jlong h) { Engine *e = E(h); return e && e->strokes < e->storedStrokes; }

FN(void, setCanvasRect)(JNIEnv *env, jclass c, jlong h, jint w, jint hh) {
    Engine *e = E(h);
    if (e) { e->canvasWidth = w; e->canvasHeight = hh; }
}

FN(void, setPaintViewSize)(JNIEnv *env, jclass c, jlong h, jint w, jint hh) {
    Engine *e = E(h);
    if (e) { e->width = w; e->height = hh; }
}

FN(jfloat, getContentOffsetX)(JNIEnv *env, jclass c, jlong h) { return 0.0f; }
FN(jfloat, getContentOffsetY)(JNIEnv *env, jclass c, jlong h) { return 0.0f; }
FN(jfloat, getContentScale)(JNIEnv *env, jclass c, jlong h) { return 1.0f; }

FN(jstring, getTrackInfo)(JNIEnv *env, jclass c, jlong h) {
    Engine *e = E(h);
    char buf[512];
    if (e == NULL) return (*env)->NewStringUTF(env, "{}");
    snprintf(buf, sizeof buf,
            "{\"canvas_count\":1,\"geometry_line_count\":0,\"geometry_rectangle_count\":0,"
            "\"geometry_circle_count\":0,\"geometry_arrow_count\":0,\"stroke_count\":%d,"
            "\"load_count\":%d,\"load_stroke_count\":%ld,\"save_count\":%d,\"save_stroke_count\":%ld,"
            "\"save_file_size\":%ld}",
            e->strokes, e->loads, e->loadStrokes, e->saves, e->saveStrokes, e->fileSize);
    return (*env)->NewStringUTF(env, buf);
}

FN(void, setTopBlank)(JNIEnv *env, jclass c, jlong h, jfloat t) { Engine *e = E(h); if (e) e->topBlank = t; }
FN(jfloat, getTopBlank)(JNIEnv *env, jclass c, jlong h) { Engine *e = E(h); return e ? e->topBlank : 0.0f; }
FN(jint, getMaxPaintHeight)(JNIEnv *env, jclass c, jlong h) { Engine *e = E(h); return e ? e->canvasHeight : 0; }
FN(jint, getPaintHeight)(JNIEnv *env, jclass c, jlong h) { Engine *e = E(h); return e ? e->canvasHeight : 0; }
FN(jint, getCanvasHeight)(JNIEnv *env, jclass c, jlong h) { Engine *e = E(h); return e ? e->canvasHeight : 0; }

NOOP(rolling, jfloat v, jboolean p, jboolean s)
NOOP(rollStart, jboolean p)
NOOP(rollEnd)
NOOP(extendCanvas, jfloat o)
NOOP(moveBy, jfloat x, jfloat y)
NOOP(getCanvasBitmap, jobject b)
NOOP(getRelativeCanvasBitmap, jobject b)
NOOP(setCaptureSize, jint l, jint s)
NOOP(getCaptureBitmap, jobject b)
NOOP(getSelectedBitmap, jobject b)

FN(jfloat, menuPositionX)(JNIEnv *env, jclass c, jlong h) { return 0.0f; }
FN(jfloat, menuPositionY)(JNIEnv *env, jclass c, jlong h) { return 0.0f; }
FN(jint, menuType)(JNIEnv *env, jclass c, jlong h) { return 4; /* MenuType.Cancel: no lasso menu */ }
FN(jfloat, menuWidthValue)(JNIEnv *env, jclass c, jlong h) { return 0.0f; }
FN(jfloat, menuHeightValue)(JNIEnv *env, jclass c, jlong h) { return 0.0f; }
FN(jfloat, menuRotateValue)(JNIEnv *env, jclass c, jlong h) { return 0.0f; }
FN(jfloat, rotateIconPositionX)(JNIEnv *env, jclass c, jlong h) { return 0.0f; }
FN(jfloat, rotateIconPositionY)(JNIEnv *env, jclass c, jlong h) { return 0.0f; }

FN(void, setMaxScaleFactor)(JNIEnv *env, jclass c, jlong h, jfloat s) { Engine *e = E(h); if (e) e->maxScale = s; }
FN(void, setMinScaleFactor)(JNIEnv *env, jclass c, jlong h, jfloat s) { Engine *e = E(h); if (e) e->minScale = s; }
FN(jfloat, getMaxScaleFactor)(JNIEnv *env, jclass c, jlong h) { Engine *e = E(h); return e ? e->maxScale : 0.0f; }
NOOP(setNeedCorrectRect, jboolean f)

/* File: magic, stroke count, then per stroke its point count and x,y pairs. */
FN(jint, save)(JNIEnv *env, jclass c, jlong h, jstring title, jstring path, jint type, jlong flags, jboolean keep) {
    Engine *e = E(h);
    if (e == NULL) return CODE_INVALID_INSTANCE;
    if (path == NULL) return CODE_FAILED;
    const char *p = (*env)->GetStringUTFChars(env, path, NULL);
    FILE *f = fopen(p, "wb");
    (*env)->ReleaseStringUTFChars(env, path, p);
    int code = CODE_FAILED;
    if (f != NULL) {
        int magic = FILE_MAGIC;
        fwrite(&magic, sizeof magic, 1, f);
        fwrite(&e->strokes, sizeof(int), 1, f);
        for (int i = 0; i < e->strokes; i++) {
            int n = e->strokeStart[i + 1] - e->strokeStart[i];
            fwrite(&n, sizeof n, 1, f);
            fwrite(e->xy + 2 * e->strokeStart[i], sizeof(float) * 2, n, f);
        }
        e->fileSize = ftell(f);
        code = fclose(f) == 0 ? CODE_SUCCESS : CODE_FAILED;
    }
    e->savedStatus = code;
    e->saves++;
    e->saveStrokes = e->strokes;
    if (code == CODE_SUCCESS) e->changed = 0;
    callback(env, e, "onSaved", "()V");
    return code;
}

FN(jint, load)(JNIEnv *env, jclass c, jlong h, jstring title, jstring path) {
    Engine *e = E(h);
    if (e == NULL) return CODE_INVALID_INSTANCE;
    const char *p = (*env)->GetStringUTFChars(env, path, NULL);
    FILE *f = fopen(p, "rb");
    (*env)->ReleaseStringUTFChars(env, path, p);
    int code;
    if (f == NULL) {
        code = CODE_NOT_FOUND;
    } else {
        int magic = 0, count = 0;
        code = CODE_SUCCESS;
        if (fread(&magic, sizeof magic, 1, f) != 1 || magic != FILE_MAGIC
                || fread(&count, sizeof count, 1, f) != 1 || count < 0) {
            code = CODE_INVALID_FILE;
        } else {
            clearAll(e);
            for (int i = 0; i < count && code == CODE_SUCCESS; i++) {
                int n = 0;
                if (fread(&n, sizeof n, 1, f) != 1 || n < 0) { code = CODE_INVALID_FILE; break; }
                ensurePoints(e, n);
                if ((int) fread(e->xy + 2 * e->pointCount, sizeof(float) * 2, n, f) != n) {
                    code = CODE_INVALID_FILE;
                    break;
                }
                e->pointCount += n;
                ensureStrokes(e, e->strokes + 1);
                e->strokes++;
                e->strokeStart[e->strokes] = e->pointCount;
            }
            if (code != CODE_SUCCESS) clearAll(e);
            e->storedStrokes = e->strokes;
            e->fileSize = ftell(f);
        }
        fclose(f);
    }
    e->loadedStatus = code;
    e->loads++;
    e->loadStrokes = e->strokes;
    e->changed = 0;
    callback(env, e, "onLoaded", "()V");
    return code;
}

FN(jlong, getPaintFileSize)(JNIEnv *env, jclass c, jlong h) { Engine *e = E(h); return e ? e->fileSize : 0; }
FN(jint, getLoadedStatus)(JNIEnv *env, jclass c, jlong h) { Engine *e = E(h); return e ? e->loadedStatus : CODE_INVALID_INSTANCE; }
FN(jint, getSavedStatus)(JNIEnv *env, jclass c, jlong h) { Engine *e = E(h); return e ? e->savedStatus : CODE_INVALID_INSTANCE; }
NOOP(setRefreshRate, jfloat r)

/* The visible strokes as [stroke][point][x, y]. */
FN(jobjectArray, getDisplayStrokes)(JNIEnv *env, jclass c, jlong h) {
    Engine *e = E(h);
    int n = e ? e->strokes : 0;
    jclass pointsClass = (*env)->FindClass(env, "[[F");
    jclass pointClass = (*env)->FindClass(env, "[F");
    jobjectArray out = (*env)->NewObjectArray(env, n, pointsClass, NULL);
    for (int i = 0; i < n; i++) {
        int from = e->strokeStart[i], count = e->strokeStart[i + 1] - from;
        jobjectArray stroke = (*env)->NewObjectArray(env, count, pointClass, NULL);
        for (int k = 0; k < count; k++) {
            jfloatArray pt = (*env)->NewFloatArray(env, 2);
            (*env)->SetFloatArrayRegion(env, pt, 0, 2, e->xy + 2 * (from + k));
            (*env)->SetObjectArrayElement(env, stroke, k, pt);
            (*env)->DeleteLocalRef(env, pt);
        }
        (*env)->SetObjectArrayElement(env, out, i, stroke);
        (*env)->DeleteLocalRef(env, stroke);
    }
    return out;
}

/* No renderer: images cannot be made, so preview and page saves report failure. */
FN(void, savePreview)(JNIEnv *env, jclass c, jlong h, jstring path, jlong flags) {
    Engine *e = E(h);
    if (e) callback(env, e, "onPreviewSaved", "(I)V", (jint) CODE_FAILED);
}

FN(void, saveDrawings)(JNIEnv *env, jclass c, jlong h, jstring path, jlong flags) {
    Engine *e = E(h);
    if (e) callback(env, e, "onDrawingsSaved", "(II)V", (jint) CODE_FAILED, (jint) 0);
}

NOOP(readCanvasData, jint m, jint f)
NOOP(saveRelativeCanvasInfo, jint a, jint b, jint d, jint g, jint w, jint hh, jlong f)

FN(void, setOnlyStylusDrawing)(JNIEnv *env, jclass c, jlong h, jboolean only) { Engine *e = E(h); if (e) e->onlyStylus = only; }
FN(void, setInputType)(JNIEnv *env, jclass c, jlong h, jboolean stylus) { Engine *e = E(h); if (e) e->inputStylus = stylus; }

NOOP(setPostFrameCallbackEnabled, jboolean b)
NOOP(setImageViewTrans, jfloat x, jfloat y, jfloat s)
NOOP(initImageViewTrans, jfloat x, jfloat y, jfloat s)
NOOP(setContentTrans, jfloat x, jfloat y, jfloat s)
NOOP(initContentTrans, jfloat x, jfloat y, jfloat s)
NOOP(shapeRegular)
NOOP(releaseBackGroundGlobalRef)
NOOP(setUnlimitedScale, jboolean b)
NOOP(setDarkTheme, jboolean b)
NOOP(setFingerZoomEnabled, jboolean b)
NOOP(setSmoothFilterInfo, jint s, jfloat v)
NOOP(setDrawablePages, jint n, jboolean b)
NOOP(drawSizePoint, jfloat s)
NOOP(showCanvasBounds, jboolean b)

FN(void, setSelector)(JNIEnv *env, jclass c, jlong h) { Engine *e = E(h); if (e) e->tool = OP_SELECTION; }
NOOP(setSelectorOperation, jint t)

/*
 * One pointer draws: down opens a stroke, move adds points, up closes it (cancel drops it). Two or
 * more pointers are a gesture and drop an open stroke. Only drawing tools (ordinal <= GEOMETRY)
 * add strokes, and with stylus-only drawing only stylus input does.
 */
FN(void, touchEvent)(JNIEnv *env, jclass c, jlong h, jint action, jlong time, jint pointerCount,
        jint pointerIndex, jfloatArray values) {
    Engine *e = E(h);
    if (e == NULL) return;
    if (pointerCount != 1) {
        if (e->drawing) truncateToVisible(e);
        return;
    }
    float pt[2];
    (*env)->GetFloatArrayRegion(env, values, 0, 2, pt);
    switch (action) {
        case 0: /* down */
            if (e->tool > OP_GEOMETRY || (e->onlyStylus && !e->inputStylus)) return;
            truncateToVisible(e);
            e->drawing = 1;
            addPoint(e, pt[0], pt[1]);
            break;
        case 2: /* move */
            if (e->drawing) addPoint(e, pt[0], pt[1]);
            break;
        case 1: /* up */
            if (!e->drawing) return;
            addPoint(e, pt[0], pt[1]);
            ensureStrokes(e, e->strokes + 1);
            e->strokes++;
            e->strokeStart[e->strokes] = e->pointCount;
            e->storedStrokes = e->strokes;
            e->drawing = 0;
            e->changed = 1;
            break;
        case 3: /* cancel */
            if (e->drawing) truncateToVisible(e);
            break;
    }
}

FN(jboolean, isChanged)(JNIEnv *env, jclass c, jlong h) { Engine *e = E(h); return e && e->changed; }
FN(jboolean, isStrokeEmpty)(JNIEnv *env, jclass c, jlong h) { Engine *e = E(h); return e == NULL || e->strokes == 0; }

/*
 * Ends the instance. The struct itself is kept (marked dead) so that a late call from another
 * thread with the old handle finds no live engine instead of freed memory.
 */
FN(void, exit)(JNIEnv *env, jclass c, jlong h) {
    Engine *e = E(h);
    if (e == NULL) return;
    e->alive = 0;
    if (e->owner != NULL) (*env)->DeleteGlobalRef(env, e->owner);
    e->owner = NULL;
    free(e->xy);
    free(e->strokeStart);
    e->xy = NULL;
    e->strokeStart = NULL;
}

FN(jint, isThereMore)(JNIEnv *env, jclass c, jint count, jint w, jstring hh) { return 0; }
