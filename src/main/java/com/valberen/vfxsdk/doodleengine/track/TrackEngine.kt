/*
 * Collects doodle-engine usage counters and timings during a session, merges them with track info
 * read from the native engine, and reports them as OplusTrack events, keeping unreported totals in
 * the "DoodleEngineDCS" SharedPreferences between reports. The track* methods only bump in-memory
 * fields. setContext and setNativeHandle must be called before commit. commit opens the
 * preferences and runs updateInfo, which sends the timing events at once and lets
 * checkUploadEnabled decide whether counter totals go into mTracker or are staged for later. apply
 * then sends mTracker and writes the staged preference changes.
 */
package com.valberen.vfxsdk.doodleengine.track

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.text.TextUtils
import com.oplus.statistics.OTrackConfig
import com.oplus.statistics.OplusTrack
import com.valberen.vfxsdk.doodleengine.Paint
import com.valberen.vfxsdk.doodleengine.PaintView
import com.valberen.vfxsdk.doodleengine.toolkit.internal.EraserType
import com.valberen.vfxsdk.doodleengine.util.NativePaint
import com.valberen.vfxsdk.doodleengine.util.PaintInstance
import com.valberen.vfxsdk.logger.AppLogger
import java.util.Date
import org.json.JSONException
import org.json.JSONObject

/**
 * Construction calls initBegin, so init_cost measures from object creation to the later initEnd
 * call.
 */
class TrackEngine(version: String) {
    private var mSDKVersion: String = version
    /**
     * Values gathered by the updateInfo steps and sent as one event by apply; keys match the names
     * used in the preferences.
     */
    private val mTracker: MutableMap<String?, String?>? = HashMap<String?, String?>()
    private var mContext: Context? = null
    /**
     * Parsed from NativePaint.getTrackInfo on each commit; it supplies the load, save, canvas,
     * geometry and draw-stability values.
     */
    private var mTrackInfo: JSONObject? = null
    /**
     * Set only by checkUploadEnabled. It chooses whether updateIntegerInfo reports totals or
     * stages them, and whether apply resets the stored data.
     */
    private var mUploadEnable = false
    private var mSharedPreferences: SharedPreferences? = null
    /**
     * Obtained once per commit; every put staged here is written by the single apply() call in
     * apply.
     */
    private var mEditor: SharedPreferences.Editor? = null

    /**
     * Wall-clock milliseconds; each reported cost is the end stamp minus the begin stamp.
     */
    private var mInitBeginTime: Long = 0
    private var mInitEndTime: Long = 0
    private var mLoadBeginTime: Long = 0
    private var mLoadEndTime: Long = 0
    private var mSaveBeginTime: Long = 0
    private var mSaveEndTime: Long = 0
    private var mPencilSound = true

    /**
     * Adds up the amounts passed to trackColorPickerInfo rather than counting calls.
     */
    private var mColorPickerUseTime = 0
    private var mLongTouchCount = 0

    /**
     * Geometry counts are not bumped locally; GeometryUsage overwrites them from the native track
     * info.
     */
    private var mGeometryLineCount = 0
    private var mGeometryRectangleCount = 0
    private var mGeometryCircleCount = 0
    private var mGeometryArrowCount = 0
    private var mGeometryCount = 0

    private var mLineShapeCount = 0
    private var mCircleShapeCount = 0
    private var mTriangleShapeCount = 0
    private var mRectangleShapeCount = 0
    private var mHeartShapeCount = 0
    /**
     * Counts STAR_SHAPE and is reported under "star_shape_count".
     */
    private var mStartShapeCount = 0
    private var mCurveShapeCount = 0

    private var mLassoCopyCount = 0
    private var mLassoCutCount = 0
    private var mLassoPasteCount = 0
    private var mLassoDeleteCount = 0
    private var mLassoSaveCount = 0

    private var mPointEraserCount = 0
    private var mLineEraserCount = 0
    private var mClearEraserCount = 0

    private var mPencilSelectedCount = 0
    private var mPenSelectedCount = 0
    private var mBallpenSelectedCount = 0
    private var mMarkSelectedCount = 0

    private var mOverlayCount = 0

    /**
     * Once set, no method here clears it; it enables upload even inside the 24-hour window.
     */
    private var mIsUploadDataRealTime = false

    /**
     * Passed to NativePaint.getTrackInfo, so it must be set before commit.
     */
    private var mNativeHandle: Long = 0

    init {
        initBegin()
    }

    fun setNativeHandle(mNativeHandle: Long) {
        this.mNativeHandle = mNativeHandle
    }

    /**
     * loadBegin and loadEnd bracket a load; loadCost reports the gap only when it is positive.
     */
    fun loadBegin() {
        mLoadBeginTime = System.currentTimeMillis()
    }

    fun loadEnd() {
        mLoadEndTime = System.currentTimeMillis()
    }

    /**
     * saveBegin and saveEnd bracket a save; saveCost applies the same positive-gap rule.
     */
    fun saveBegin() {
        mSaveBeginTime = System.currentTimeMillis()
    }

    fun saveEnd() {
        mSaveEndTime = System.currentTimeMillis()
    }

    private fun initBegin() {
        mInitBeginTime = System.currentTimeMillis()
    }

    /**
     * init_cost is sent with no sign check, so a missing initEnd gives 0 minus the start time.
     */
    fun initEnd() {
        mInitEndTime = System.currentTimeMillis()
    }

    // Uploads stale data after an SDK version change and enables uploading once a day has passed.
    private fun checkUploadEnabled() {
        // When the stored version differs, the old counters are sent under the old version and the
        // file is wiped by a synchronous commit. The check below then finds no record time and
        // starts a new window.
        if (mSharedPreferences != null && mSharedPreferences!!.contains("sdk_version")) {
            if (mSharedPreferences!!.getString("sdk_version", "") != mSDKVersion) {
                uploadDCS(readSP())
                clearSP()
                mEditor?.commit()
            }
        } else if (mEditor != null) {
            // The first run has no stored version, so the current one is staged.
            mEditor!!.putString("sdk_version", mSDKVersion)
        }

        if (mSharedPreferences!!.contains("dcs_record_time")) {
            val record = mSharedPreferences!!.getLong("dcs_record_time", 0)
            val currentTime = Date().getTime()
            val duration: Float = millisecond2Hour(currentTime - record)
            // Example: a gap of 90,000,000 ms gives 25.0 hours, so upload is enabled; 3,600,000 ms
            // gives 1.0 and totals keep accumulating.
            if (duration > 24.0f) {
                mUploadEnable = true
                AppLogger.PAINT.d(TAG, "The duration is " + duration + " > 24.0f, upload the data!")
            } else {
                if (mIsUploadDataRealTime) {
                    mUploadEnable = true
                    AppLogger.PAINT.d(TAG, "in test mode, upload data realTime")
                } else {
                    AppLogger.PAINT.d(
                        TAG,
                        "The duration is " + duration + " < 24.0f, not upload the data!"
                    )
                }
            }
        } else {
            // With no record time, the first commit stamps one and leaves upload disabled, so this
            // session's counts are stored.
            val currentTime = Date().getTime()
            if (mEditor != null) {
                mEditor!!.putLong("dcs_record_time", currentTime)
            }
        }
    }

    /**
     * Needs "load_type". The other load keys are read with getInt or getLong, which throw
     * JSONException when a key is absent; commit catches it and the remaining updateInfo steps are
     * skipped.
     */
    private fun loadCost() {
        if (mTrackInfo == null) {
            AppLogger.PAINT.e(TAG, "TrackInfo is null!")
            return
        }
        val costTime = mLoadEndTime - mLoadBeginTime
        // Example: if loadEnd was never called, the end is 0, the difference is negative and
        // nothing is sent.
        if (costTime <= 0) {
            AppLogger.PAINT.d(
                TAG, "costTime: " + costTime + ", mLoadBeginTime: " +
                        mLoadBeginTime + ", mLoadEndTime: " + mLoadEndTime
            )
            return
        }
        val mapValue = HashMap<String?, String?>()

        if (mTrackInfo!!.has("load_type")) {
            mapValue.put("load_type", mTrackInfo!!.getInt("load_type").toString())
            mapValue.put("load_cost", costTime.toString())
            mapValue.put("load_data_cost", mTrackInfo!!.getInt("load_data_cost").toString())
            mapValue.put("load_redraw_cost", mTrackInfo!!.getInt("load_redraw_cost").toString())
            mapValue.put("load_stroke_count", mTrackInfo!!.getLong("load_stroke_count").toString())
            mapValue.put("load_file_size", mTrackInfo!!.getLong("load_file_size").toString())

            // Sent at once, independent of mUploadEnable and the 24-hour window.
            OplusTrack.onCommon(mContext!!, "30384", "display", "22013", mapValue)
        } else {
            AppLogger.PAINT.d(TAG, "Don't have load info")
            return
        }
    }

    private fun saveCost() {
        if (mTrackInfo == null) {
            AppLogger.PAINT.e(TAG, "TrackInfo is null!")
            return
        }
        val costTime = mSaveEndTime - mSaveBeginTime
        if (costTime <= 0) {
            AppLogger.PAINT.d(
                TAG, "costTime: " + costTime + ", mSaveBeginTime: " +
                        mSaveBeginTime + ", mSaveEndTime: " + mSaveEndTime
            )
            return
        }
        val mapValue = HashMap<String?, String?>()
        // Needs "save_type", and every save key read below must be present or a JSONException ends
        // updateInfo.
        if (mTrackInfo!!.has("save_type")) {
            mapValue.put("save_type", mTrackInfo!!.getInt("save_type").toString())
            mapValue.put("save_stroke_count", mTrackInfo!!.getLong("save_stroke_count").toString())
            mapValue.put("save_file_size", mTrackInfo!!.getInt("save_file_size").toString())
            mapValue.put("save_cost", costTime.toString())
            mapValue.put("save_data_cost", mTrackInfo!!.getLong("save_data_cost").toString())
            mapValue.put("save_image_cost", mTrackInfo!!.getLong("save_image_cost").toString())
            mapValue.put("save_image_width", mTrackInfo!!.getLong("save_image_width").toString())
            mapValue.put("save_image_height", mTrackInfo!!.getLong("save_image_height").toString())
            mapValue.put("save_canvas_width", mTrackInfo!!.getLong("save_canvas_width").toString())
            mapValue.put("save_canvas_height", mTrackInfo!!.getLong("save_canvas_height").toString())

            OplusTrack.onCommon(mContext!!, "30384", "display", "22013", mapValue)
        } else {
            AppLogger.PAINT.d(TAG, "Don't have save info")
            return
        }
    }

    private fun canvasCount() {
        if (mTrackInfo == null) {
            AppLogger.PAINT.e(TAG, "TrackInfo is null!")
            return
        }
        // Goes into mTracker whatever mUploadEnable is, so apply sends it on every commit.
        if (mTrackInfo!!.has("canvas_count")) {
            mTracker?.put("canvas_count", mTrackInfo!!.getInt("canvas_count").toString())
        }
    }

    private fun paintUsage() {
        updateIntegerInfo("pencil_selected_count", mPencilSelectedCount)
        updateIntegerInfo("pen_selected_count", mPenSelectedCount)
        updateIntegerInfo("ballpen_selected_count", mBallpenSelectedCount)
        updateIntegerInfo("mark_selected_count", mMarkSelectedCount)
    }

    /**
     * All four geometry keys must exist; a missing one throws JSONException, so the eraser, shape,
     * color, long-touch steps and apply are skipped. Example: 2 lines, 1 rectangle, 0 circles and
     * 3 arrows give geometry_count 6.
     */
    private fun GeometryUsage() {
        if (mTrackInfo == null) {
            AppLogger.PAINT.e(TAG, "TrackInfo is null!")
            return
        }
        mGeometryLineCount = mTrackInfo!!.getInt("geometry_line_count")
        mGeometryRectangleCount = mTrackInfo!!.getInt("geometry_rectangle_count")
        mGeometryCircleCount = mTrackInfo!!.getInt("geometry_circle_count")
        mGeometryArrowCount = mTrackInfo!!.getInt("geometry_arrow_count")
        mGeometryCount =
            mGeometryRectangleCount + mGeometryLineCount + mGeometryCircleCount + mGeometryArrowCount
        updateIntegerInfo("geometry_line_count", mGeometryLineCount)
        updateIntegerInfo("geometry_rectangle_count", mGeometryRectangleCount)
        updateIntegerInfo("geometry_circle_count", mGeometryCircleCount)
        updateIntegerInfo("geometry_arrow_count", mGeometryArrowCount)
        updateIntegerInfo("geometry_count", mGeometryCount)
    }

    private fun lassoUsage() {
        updateIntegerInfo("lasso_copy_count", mLassoCopyCount)
        updateIntegerInfo("lasso_cut_count", mLassoCutCount)
        updateIntegerInfo("lasso_paste_count", mLassoPasteCount)
        updateIntegerInfo("lasso_delete_count", mLassoDeleteCount)
        updateIntegerInfo("lasso_save_count", mLassoSaveCount)
    }

    private fun overlayUsage() {
        updateIntegerInfo("overlay_count", mOverlayCount)
    }

    private fun eraserUsage() {
        updateIntegerInfo("point_eraser_count", mPointEraserCount)
        updateIntegerInfo("line_eraser_count", mLineEraserCount)
        updateIntegerInfo("clear_eraser_count", mClearEraserCount)
    }

    private fun shapeRegularUsage() {
        updateIntegerInfo("line_shape_count", mLineShapeCount)
        updateIntegerInfo("circle_shape_count", mCircleShapeCount)
        updateIntegerInfo("triangle_shape_count", mTriangleShapeCount)
        updateIntegerInfo("rectangle_shape_count", mRectangleShapeCount)
        updateIntegerInfo("heart_shape_count", mHeartShapeCount)
        updateIntegerInfo("star_shape_count", mStartShapeCount)
        updateIntegerInfo("curve_shape_count", mCurveShapeCount)
    }

    private fun colorPickerUsage() {
        updateIntegerInfo("color_picker_count", mColorPickerUseTime)
    }

    private fun longTouchUsage() {
        updateIntegerInfo("long_time_draw", mLongTouchCount)
    }

    private fun uploadPencilSoundStatus() {
        // Sent only when the device resolves the pencil-settings action; the value is "true" or
        // "false".
        if (isSupportStylus(mContext)) {
            AppLogger.PAINT.d(TAG, "mPencilSound: " + mPencilSound)
            val mapValue = HashMap<String?, String?>()
            mapValue.put("pencil_sound", mPencilSound.toString())
            OplusTrack.onCommon(mContext!!, "30384", "display", "22013", mapValue)
        }
    }

    private fun initCost() {
        val costTime = mInitEndTime - mInitBeginTime
        val mapValue = HashMap<String?, String?>()
        mapValue.put("init_cost", costTime.toString())
        OplusTrack.onCommon(mContext!!, "30384", "display", "22013", mapValue)
    }

    private fun drawCost() {
        // Copies the draw_stability array into mTracker as JSON text; a JSONException from
        // getJSONArray is logged and nothing is added.
        if (mTrackInfo!!.has("draw_stability")) {
            var mapValue: String? = null
            try {
                val jsonArray = mTrackInfo!!.getJSONArray("draw_stability")
                mapValue = jsonArray.toString()
            } catch (e: JSONException) {
                AppLogger.PAINT.e(TAG, "mTrackInfo.getJSONArray return exception")
                return
            }
            mTracker?.put("draw_stability", mapValue)
        }
    }

    private fun updateInfo() {
        mTrackInfo = JSONObject(NativePaint.getTrackInfo(this.mNativeHandle))

        // OplusTrack is initialized before any onCommon call below.
        OplusTrack.init(mContext!!, OTrackConfig.Builder().build())

        uploadPencilSoundStatus()
        initCost()
        loadCost()
        saveCost()
        // Must run before the counter steps, because updateIntegerInfo reads the mUploadEnable it
        // sets.
        checkUploadEnabled()
        canvasCount()
        paintUsage()
        lassoUsage()
        overlayUsage()
        GeometryUsage()
        eraserUsage()
        shapeRegularUsage()
        colorPickerUsage()
        longTouchUsage()
        // Runs last so that mTracker holds every value the steps above added.
        apply()
    }

    private fun apply() {
        if (mTracker != null) {
            // mTracker is sent on every commit, even when upload is disabled and it holds only the
            // version, canvas count or draw stability.
            mTracker.put("sdk_version", mSDKVersion)
        }
        uploadDCS(mTracker)
        if (mUploadEnable) {
            // On upload, stored totals are wiped and a new 24-hour window starts. Android applies
            // an editor's clear before its puts, so the version and time staged below survive.
            clearSP()
            if (mEditor != null) {
                mEditor!!.putString("sdk_version", mSDKVersion)
            }
            val currentTime = Date().getTime()
            if (mEditor != null) {
                mEditor!!.putLong("dcs_record_time", currentTime)
            }
            AppLogger.PAINT.d(TAG, "upload dcs data to server!")
        }
        if (mEditor != null) {
            // All staged changes from this commit are written here in one asynchronous apply().
            // Apart from the clear committed after an SDK version change, nothing before this
            // point changes the file.
            mEditor!!.apply()
        }
        AppLogger.PAINT.d(TAG, "DCS info update")
    }

    private fun clearSP() {
        if (mEditor != null) {
            mEditor!!.clear()
        }
    }

    private fun uploadDCS(infos: MutableMap<String?, String?>?) {
        OplusTrack.init(mContext!!, OTrackConfig.Builder().build())
        if (infos != null) {
            // Adds the host package name under "programid" before sending; a null map is sent
            // without it.
            infos.put("programid", mContext!!.getPackageName())
        }
        OplusTrack.onCommon(mContext!!, "30384", "display", "22013", infos)
    }

    // Adds the stored count; reports the total when uploading, otherwise keeps it for later.
    private fun updateIntegerInfo(key: String, count: Int) {
        var count = count
        // Example: stored 3 plus 2 from this session gives 5, which is sent when uploading and
        // otherwise stored as the new running total.
        if (mSharedPreferences!!.contains(key)) {
            count += mSharedPreferences!!.getInt(key, 0)
        }
        // A total of 0 neither sends nor stores anything.
        if (count > 0) {
            if (mUploadEnable) {
                if (mTracker != null) {
                    mTracker.put(key, count.toString())
                }
                AppLogger.PAINT.d(TAG, "key: " + key + ", mapValue： " + count)
            } else {
                if (mEditor != null) {
                    mEditor!!.putInt(key, count)
                }
            }
        }
    }

    private fun readIntegerInfo(key: String, read: MutableMap<String?, String?>) {
        // A missing key reads as 0.
        val mapValue = mSharedPreferences!!.getInt(key, 0)
        read.put(key, mapValue.toString())
    }

    private fun readStringInfo(key: String, read: MutableMap<String?, String?>) {
        val mapValue = mSharedPreferences!!.getString(key, "")
        read.put(key, mapValue)
    }

    private fun millisecond2Hour(millisecond: Long): Float {
        // Example: 3,600,000 ms becomes 1.0 hour.
        return (((millisecond.toFloat()) / 1000.0f) / 60.0f) / 60.0f
    }

    private fun checkActionIsSupport(context: Context?, action: String?): Boolean {
        // Returns true only when an activity resolves for the action. A null context, an empty
        // action or a thrown exception all give false.
        if ((context != null) && !TextUtils.isEmpty(action)) {
            try {
                val pm = context.getApplicationContext().getPackageManager()
                val intent = Intent(action)
                val info = intent.resolveActivity(pm)
                if (info != null) {
                    return true
                }
            } catch (e: Exception) {
                AppLogger.PAINT.e(TAG, "checkActionIsSupport failed: " + e.message)
            }
            return false
        }
        AppLogger.PAINT.e(TAG, "checkActionIsSupport input param error!")
        return false
    }

    private fun isSupportStylus(context: Context?): Boolean {
        var isSupport = false
        // A null context gives false without a lookup.
        if (context != null) {
            isSupport =
                checkActionIsSupport(context, "com.oplus.ipemanager.action.pencil_setting_from_notes")
        }

        return isSupport
    }

    // Reads back the stored counters and SDK version that were kept for a later upload.
    private fun readSP(): MutableMap<String?, String?> {
        // Only the listed counter keys and the version are copied; dcs_record_time, canvas and
        // geometry keys are left out.
        val share = mSharedPreferences!!.getAll()
        val read = HashMap<String?, String?>()
        for (key in share.keys) {
            if (key != null) {
                when (key) {
                    "line_eraser_count", "pencil_selected_count", "ballpen_selected_count", "line_shape_count", "triangle_shape_count", "color_picker_count", "lasso_copy_count", "mark_selected_count", "overlay_count", "clear_eraser_count", "star_shape_count", "circle_shape_count", "rectangle_shape_count", "lasso_cut_count", "lasso_save_count", "point_eraser_count", "curve_shape_count", "pen_selected_count", "heart_shape_count", "long_time_draw", "lasso_delete_count", "lasso_paste_count" -> readIntegerInfo(
                        key,
                        read
                    )

                    "sdk_version" -> readStringInfo(key, read)
                }
            }
        }

        return read
    }

    companion object {
        private const val ONE_DAY = 1.0f

        private const val TAG = "TrackEngine"
    }

    fun trackPaintInfo(paintType: Paint.Type) {
        // Types other than these four are not counted.
        when (paintType) {
            Paint.Type.PENCIL -> mPencilSelectedCount++
            Paint.Type.PEN -> mPenSelectedCount++
            Paint.Type.BALLPEN -> mBallpenSelectedCount++
            Paint.Type.MARK -> mMarkSelectedCount++
            else -> {}
        }
    }

    fun trackLassoInfo(operation: PaintView.LassoOperation?) {
        // A null or unlisted operation falls to else and counts nothing.
        when (operation) {
            PaintView.LassoOperation.Copy -> mLassoCopyCount++
            PaintView.LassoOperation.Delete -> mLassoDeleteCount++
            PaintView.LassoOperation.Cut -> mLassoCutCount++
            PaintView.LassoOperation.Paste -> mLassoPasteCount++
            PaintView.LassoOperation.Save -> mLassoSaveCount++
            else -> {}
        }
    }

    fun trackOverlayInfo() {
        mOverlayCount++
    }

    fun trackShapeInfo(shapeType: PaintInstance.ShapeType) {
        // Unlisted shape types count nothing but are still logged.
        when (shapeType) {
            PaintInstance.ShapeType.LINE_SHAPE -> mLineShapeCount++
            PaintInstance.ShapeType.STAR_SHAPE -> mStartShapeCount++
            PaintInstance.ShapeType.HEART_SHAPE -> mHeartShapeCount++
            PaintInstance.ShapeType.RECTANGLE_SHAPE -> mRectangleShapeCount++
            PaintInstance.ShapeType.TRIANGLE_SHAPE -> mTriangleShapeCount++
            PaintInstance.ShapeType.CIRCLE_SHAPE -> mCircleShapeCount++
            PaintInstance.ShapeType.CURVE_SHAPE -> mCurveShapeCount++
            else -> {}
        }
        AppLogger.PAINT.d(TAG, "trackShapeInfo-type: " + shapeType)
    }

    fun trackEraserInfo(eraserType: EraserType) {
        // Other eraser types count nothing.
        when (eraserType) {
            EraserType.LineEraser -> mLineEraserCount++
            EraserType.PointEraser -> mPointEraserCount++
            EraserType.ClearEraser -> mClearEraserCount++
            else -> {}
        }
    }

    fun trackLongTouchInfo() {
        mLongTouchCount++
    }

    fun trackColorPickerInfo(useTime: Int) {
        // Example: calls with 3 and then 4 leave 7.
        mColorPickerUseTime += useTime
    }

    fun setContext(context: Context?) {
        // The first non-null context is kept; later calls never replace it.
        if (mContext == null) {
            mContext = context
        }
    }

    fun commit() {
        // Needs a context from setContext; without one nothing is read, sent or stored.
        if (mContext == null) {
            AppLogger.PAINT.e(TAG, "mContext is null")
            return
        }

        mSharedPreferences = mContext!!.getSharedPreferences("DoodleEngineDCS", Context.MODE_PRIVATE)
        if (mSharedPreferences == null) {
            AppLogger.PAINT.e(TAG, "SharedPreferences is null")
            return
        }
        mEditor = mSharedPreferences!!.edit()
        if (mEditor == null) {
            AppLogger.PAINT.e(TAG, "SharedPreferences or editor is null")
            return
        }

        // A JSONException from parsing or reading track info stops updateInfo part way, so the
        // staged preference changes are not applied.
        try {
            updateInfo()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    fun soundSwitch(swith: Boolean) {
        // Read only by uploadPencilSoundStatus at the next commit.
        mPencilSound = swith
        AppLogger.PAINT.d(TAG, "soundSwitch: " + mPencilSound)
    }

    fun uploadDataInRealTime() {
        // Lets checkUploadEnabled enable upload on every commit regardless of the 24-hour gap.
        mIsUploadDataRealTime = true
        AppLogger.PAINT.d(TAG, "set upload data in realTime")
    }
}
