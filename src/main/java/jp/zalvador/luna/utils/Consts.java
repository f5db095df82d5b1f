/*
 * Shared constants: a size limit, package names of three social apps, string keys, request codes,
 * filter-chain strings, and pieces for building file names and types. Apart from the two arrays,
 * these are static final primitives and strings. Code that uses them therefore gets the values
 * inlined at compile time, and changing a value means recompiling the callers.
 */
package jp.zalvador.luna.utils;

public class Consts {
    // Image, video size
    public static final int IMAGE_WIDTH_HEIGHT_LIMIT = 1080;
    // Action application
    public static final String FACEBOOK_APP_PACKAGE = "com.facebook.katana";
    public static final String TWITTER_APP_PACKAGE = "com.twitter.android";
    public static final String INSTAGRAM_APP_PACKAGE = "com.instagram.android";

    // Action data
    public static final String SENT_REPLACE_IMAGE = "sent_replace_image";
    public static final String SENT_RUN_BEAUTY_FACE = "sent_run_beauty_face";
    public static final String SENT_FILTER_CONFIG = "sent_filter_config";
    public static final String SENT_ID_BACKGROUND = "sent_id_background";
    // Request type
    public static final int REQUEST_CODE_LOAD_IMAGE = 1001;
    public static final int REQUEST_CODE_WRITE_STORAGE = 1003;
    public static final int REQUEST_CODE_CAMERA = 1004;
    /**
     * Prefix shared by every camera chain below: a bilateral beautify step and then a brightness
     * step. It is written as space-separated '@' commands and ends in a space, so another step can
     * follow it directly.
     */
    public static final String CAMERA_FILTER_EFFECT_CONFIG_DEFAULT = "@beautify bilateral 30 8.9 2 @adjust brightness 0.25 ";
    /**
     * Entry i here is the default prefix followed by entry i of NORMAL_FILTER_EFFECT_CONFIG_LIST,
     * and both lists hold 12 entries. One index therefore picks the same look with or without the
     * prefix: index 5 is the default plus the monochrome step, and index 0 is the bare default.
     * Keep both lists in the same order and length when editing either.
     */
    public static final String[] CAMERA_FILTER_EFFECT_CONFIG_LIST = {
            CAMERA_FILTER_EFFECT_CONFIG_DEFAULT,
            "@beautify bilateral 30 8.9 2 @adjust brightness 0.25 @adjust brightness 0.22 @adjust contrast 1.2 @adjust saturation 1.12 @adjust shadowhighlight -51 -36 @adjust colorbalance 0.11 0 0 ",
            "@beautify bilateral 30 8.9 2 @adjust brightness 0.25 @adjust brightness 0.1 @adjust hsl -0.03 -0.03 -0.01 ",
            "@beautify bilateral 30 8.9 2 @adjust brightness 0.25 @adjust colorbalance -0.17 -0.02 -0.01 @adjust brightness 0.13 @adjust contrast 1.12 @adjust exposure 0.04 ",
            "@beautify bilateral 30 8.9 2 @adjust brightness 0.25 @adjust shadowhighlight -35 17 @adjust brightness 0.22 ",
            "@beautify bilateral 30 8.9 2 @adjust brightness 0.25 @adjust monochrome 0 0 0 0 0 0 ",
            "@beautify bilateral 30 8.9 2 @adjust brightness 0.25 @adjust lut late_sunset.png ",
            "@beautify bilateral 30 8.9 2 @adjust brightness 0.25 #unpack @style sketch 0.9 ",
            "@beautify bilateral 30 8.9 2 @adjust brightness 0.25 @adjust sharpen 10 1.5 ",
            "@beautify bilateral 30 8.9 2 @adjust brightness 0.25 @curve B(0, 0)(68, 72)(149, 184)(255, 255) @pixblend screen 0.94118 0.29 0.29 1 20 ",
            "@beautify bilateral 30 8.9 2 @adjust brightness 0.25 @curve R(0, 0)(149, 145)(255, 255)G(0, 0)(149, 145)(255, 255)B(0, 0)(149, 145)(255, 255) @pixblend colordodge 0.937 0.482 0.835 1 20 ",
            "@beautify bilateral 30 8.9 2 @adjust brightness 0.25 #unpack @krblend ol hehe.jpg 100 "
    };
    /**
     * The same chains without the camera prefix, in the same order; index 0 adds no step at all.
     */
    public final static String[] NORMAL_FILTER_EFFECT_CONFIG_LIST = {
            "",
            "@adjust brightness 0.22 @adjust contrast 1.2 @adjust saturation 1.12 @adjust shadowhighlight -51 -36 @adjust colorbalance 0.11 0 0 ",
            "@adjust brightness 0.1 @adjust hsl -0.03 -0.03 -0.01 ",
            "@adjust colorbalance -0.17 -0.02 -0.01 @adjust brightness 0.13 @adjust contrast 1.12 @adjust exposure 0.04 ",
            "@adjust shadowhighlight -35 17 @adjust brightness 0.22 ",
            "@adjust monochrome 0 0 0 0 0 0 ",
            "@adjust lut late_sunset.png ",
            "#unpack @style sketch 0.9 ",
            "@adjust sharpen 10 1.5 ",
            "@curve B(0, 0)(68, 72)(149, 184)(255, 255) @pixblend screen 0.94118 0.29 0.29 1 20 ",
            "@curve R(0, 0)(149, 145)(255, 255)G(0, 0)(149, 145)(255, 255)B(0, 0)(149, 145)(255, 255) @pixblend colordodge 0.937 0.482 0.835 1 20 ",
            "#unpack @krblend ol hehe.jpg 100 "};


    /**
     * Date pattern in SimpleDateFormat syntax, from four-digit year down to seconds. With the
     * underscore it is always 15 characters, so names built from it sort by time when sorted as
     * text.
     */
    public static final String SIMPLE_DATETIME_FORMAT = "yyyyMMdd_HHmmss";
    public static final String IMAGE_PREFIX = "IMG_";
    public static final String VIDEO_PREFIX = "VID_";
    public static final String JPEG_SUFFIX = ".jpg";
    public static final String MP4_SUFFIX = ".mp4";
    /**
     * Wildcard MIME type that matches any image subtype.
     */
    public static final String MIME_TYPE_IMAGE = "image/*";
    public static final String FILE_TYPE = "file://";
    public static final String APP_PREFIX = "LUNA_";
    public static final String APP_FOLDER_HOLD_PICTURE = "Camera";

}
