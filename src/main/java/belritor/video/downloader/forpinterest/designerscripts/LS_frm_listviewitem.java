/*
 * Scales every view of this layout uniformly at rate 0.3, with no per-view adjustments.
 */
package belritor.video.downloader.forpinterest.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_frm_listviewitem { 
public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
LayoutBuilder.setScaleRate(0.3);
// The rate is set first so that scaleAll applies it to every entry in views.
LayoutBuilder.scaleAll(views);
}
}
