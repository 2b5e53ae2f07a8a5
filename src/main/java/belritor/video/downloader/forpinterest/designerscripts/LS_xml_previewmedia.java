/*
 * Scales all views at rate 0.3, then centres the player view horizontally.
 */
package belritor.video.downloader.forpinterest.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_xml_previewmedia { 
public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
LayoutBuilder.setScaleRate(0.3);
LayoutBuilder.scaleAll(views);
// Runs after scaling so the scaled width is used; with width 1000 and a view 400 wide, left
// becomes 500 - 200 = 300.
views.get("simpleexoplayerview1").vw.setLeft((int)(width * 0.5 - views.get("simpleexoplayerview1").vw.getWidth() / 2));
}
}
