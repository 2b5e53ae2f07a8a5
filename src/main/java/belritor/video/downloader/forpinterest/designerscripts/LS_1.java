/*
 * Makes lblhelp cover exactly the bounds of pnl_shaddow, then stretches xclv across the full width
 * passed in.
 */
package belritor.video.downloader.forpinterest.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_1 { 
public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
LayoutBuilder.setScaleRate(0.3);
// Each bound is read from pnl_shaddow at call time, so lblhelp overlays it exactly.
views.get("lblhelp").vw.setTop(views.get("pnl_shaddow").vw.getTop());
views.get("lblhelp").vw.setLeft(views.get("pnl_shaddow").vw.getLeft());
views.get("lblhelp").vw.setWidth(views.get("pnl_shaddow").vw.getWidth());
views.get("lblhelp").vw.setHeight(views.get("pnl_shaddow").vw.getHeight());
views.get("xclv").vw.setLeft(0);
views.get("xclv").vw.setWidth(width);
}
}
