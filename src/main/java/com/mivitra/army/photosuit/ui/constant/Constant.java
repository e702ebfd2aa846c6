/*
 * Shared image file extensions and asset folder names, kept as non-final public static strings
 * that any class can reassign.
 */
package com.mivitra.army.photosuit.ui.constant;

public class Constant {
    public static String WEBP=".webp";
    public static String PNG=".png";
    public static String JPG=".jpg";
    public static String collageCakeFramesAssetFolder="collage_frames";
    public static String collageAssetFolder="collage";
    public static String bordersAssetFolder="borders";
    public static String cakeFramesAssetFolder="thumbs";
    public static String cakesAssetFolder="cakes";
}
