/*
 * Holds the string keys for tracked metrics in one place. They cover the SDK version and app id,
 * draw cost split into app and system time, frame counts, save and load costs with canvas, image
 * and file sizes and stroke counts, and counters for each pen, eraser, geometry, shape and lasso
 * action. Only constants live here, with no behaviour or state.
 */
package com.valberen.vfxsdk.doodleengine.track

/**
 * Internal, so these keys are visible only inside this module. Being const vals, each string is
 * inlined into its callers at compile time, so callers only ever see the value, never the constant
 * name.
 */
internal class Tracker {
    companion object {

        const val SDK_VERSION_KEY = "sdk_version" // 版本号

        const val DRAW_TOTAL_COST_KEY = "draw_total_cost" // 绘制总耗时
        /**
         * Unlike its neighbours, this name has no _KEY suffix and its value carries a dcs_ prefix,
         * so match on the string as written.
         */
        const val RECORD_TIME = "dcs_record_time" // 记录的时间

        /**
         * The value is "programid" rather than a string built from the constant name, so look the
         * metric up by this value.
         */
        const val APPID_KEY = "programid" // 应用ID

        const val SAVE_COST_KEY = "save_cost" // 保存耗时


        const val DRAW_STABILITY_KEY = "draw_stability" // 绘制稳定性
        const val LOAD_COST_KEY = "load_cost" // 导入耗时
        /**
         * The values of both frame-count keys end in _frame_count, although the constant names
         * drop the word frame.
         */
        const val DRAW_TOTAL_COUNT_KEY = "draw_total_frame_count" // 总绘制次数

        const val DRAW_TIMEOUT_COUNT_KEY = "draw_timeout_frame_count" // 超时的绘制次数

        /**
         * Save and load each get their own type, cost, size and stroke-count keys, so the two
         * paths are told apart only by the save_ or load_ prefix.
         */
        const val SAVE_TYPE_KEY = "save_type"
        const val SAVE_CANVAS_WIDTH_KEY = "save_canvas_width" // 画布宽度
        const val SAVE_CANVAS_HEIGHT_KEY = "save_canvas_height" // 画布高度

        const val SAVE_DATA_COST_KEY = "save_data_cost"

        const val SAVE_IMAGE_COST_KEY = "save_image_cost"
        const val SAVE_IMAGE_WIDTH_KEY = "save_image_width"
        const val SAVE_IMAGE_HEIGHT_KEY = "save_image_height"

        const val SAVE_FILE_SIZE_KEY = "save_file_size"
        const val LOAD_FILE_SIZE_KEY = "load_file_size"
        const val SAVE_STROKE_COUNT_KEY = "save_stroke_count"
        const val LOAD_STROKE_COUNT_KEY = "load_stroke_count"
        const val LOAD_DATA_COST_KEY = "load_data_cost"

        const val LOAD_REDRAW_COST_KEY = "load_redraw_cost"
        const val LOAD_TYPE_KEY = "load_type"

        /**
         * Both cost keys use "program" in their values for the app part, the same word APPID_KEY
         * uses.
         */
        const val DRAW_APP_COST_KEY = "draw_program_cost" // 应用层耗时
        const val DRAW_SYSTEM_COST_KEY = "draw_system_cost" // 系统层耗时

        // 绘制工具计数
        const val CANVAS_COUNT_KEY = "canvas_count"
        const val PENCIL_SOUND_KEY = "pencil_sound"
        /**
         * The name says USE, but the value ends in _count like the other tool counters.
         */
        const val COLOR_PICKER_USE_KEY = "color_picker_count"
        const val PEN_SELECTED_COUNT_KEY = "pen_selected_count"
        const val PENCIL_SELECTED_COUNT_KEY = "pencil_selected_count"
        const val BALLPEN_SELECTED_COUNT_KEY = "ballpen_selected_count"
        const val MARK_SELECTED_COUNT_KEY = "mark_selected_count"
        const val POINT_ERASER_COUNT_KEY = "point_eraser_count"
        const val LINE_ERASER_COUNT_KEY = "line_eraser_count"
        const val CLEAR_ERASER_COUNT_KEY = "clear_eraser_count"
        const val GEOMETRY_COUNT_KEY = "geometry_count"
        const val GEOMETRY_LINE_COUNT_KEY = "geometry_line_count"
        const val GEOMETRY_ARROW_COUNT_KEY = "geometry_arrow_count"
        const val GEOMETRY_RECTANGLE_COUNT_KEY = "geometry_rectangle_count"
        const val GEOMETRY_CIRCLE_COUNT_KEY = "geometry_circle_count"
        const val LASSO_COPY_COUNT_KEY = "lasso_copy_count"
        const val LASSO_PASTE_COUNT_KEY = "lasso_paste_count"
        const val LASSO_CUT_COUNT_KEY = "lasso_cut_count"
        const val LASSO_DELETE_COUNT_KEY = "lasso_delete_count"
        const val LASSO_SAVE_COUNT_KEY = "lasso_save_count"
        const val LINE_SHAPE_COUNT_KEY = "line_shape_count"
        const val TRIANGLE_SHAPE_COUNT_KEY = "triangle_shape_count"
        const val RECTANGLE_SHAPE_COUNT_KEY = "rectangle_shape_count"
        const val CIRCLE_SHAPE_COUNT_KEY = "circle_shape_count"
        const val HEART_SHAPE_COUNT_KEY = "heart_shape_count"
        const val STAR_SHAPE_COUNT_KEY = "star_shape_count"
        const val CURVE_SHAPE_COUNT_KEY = "curve_shape_count"
        const val OVERLAY_COUNT_KEY = "overlay_count"

        const val INIT_COST_KEY = "init_cost" // 初始化耗时
        const val LONG_TIME_DRAW_KEY = "long_time_draw" // 长时间绘制
    }
}
