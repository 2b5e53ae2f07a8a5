/*
 * Sets the scale rate to 0.3, then scales every view in the layout's map, without adjusting any
 * single view.
 */
package belritor.video.downloader.forpinterest.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_item_dl { 
public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
LayoutBuilder.setScaleRate(0.3);
LayoutBuilder.scaleAll(views);
}
}
